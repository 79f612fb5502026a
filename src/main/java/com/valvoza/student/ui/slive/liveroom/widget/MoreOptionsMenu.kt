/*
 * Shows a popup menu anchored below a view, with rows for screen casting, video definition and
 * playback speed for an optional SVideoPlayer. The companion's show builds the menu and hands it
 * to XPopup as a custom view. XPopup then inflates the layout named by getImplLayoutId and calls
 * onCreate, which wires the three rows. The definition and speed rows delegate to their components
 * and pass in dismiss, so picking an option can close the menu.
 */
package com.valvoza.student.ui.slive.liveroom.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupPosition
import app.ext2.onClick
import app.ext2.toast
import ui.dp2px
import com.valvoza.student.ui.slive.R
import com.valvoza.student.ui.slive.liveroom.components.DefinitionComponent
import com.valvoza.student.ui.slive.liveroom.components.DefinitionController
import com.valvoza.student.ui.slive.liveroom.components.SpeedRateComponent
import com.valvoza.student.ui.slive.liveroom.components.SpeedRateController
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer

@SuppressLint("ViewConstructor")
private class MoreOptionsMenu(context: Context,
                              private val player: SVideoPlayer?,
                              val isPlayerFlag: Boolean,
                              val onCastCall: () -> Unit,
                              val castEnabled: Boolean,
                              val definitionController: DefinitionController?,
                              val speedRateController: SpeedRateController?) : AttachPopupView(context) {

    companion object {
        fun show(context: Context,
                 anchorView: View,
                 player: SVideoPlayer?,
                 onCastCall: (() -> Unit)? = null,
                 enabled: Boolean,
                 definitionController: DefinitionController?,
                 speedRateController: SpeedRateController?) {

            // isPlayerFlag is a snapshot of isPlaying taken when the menu is built, and it is
            // false when there is no player.
            MoreOptionsMenu(context,
                    player,
                    player?.isPlaying ?: false,
                    { onCastCall?.invoke() },
                    enabled,
                    definitionController,
                    speedRateController)
                    .apply {
                        // Inside apply, this is the menu itself, so asCustom receives it; the
                        // popup is forced below the anchor, shifted 16dp horizontally, and does
                        // not dim the background.
                        XPopup.Builder(context)
                                .atView(anchorView)
                                .offsetX(dp2px(16))
                                .hasShadowBg(false)
                                .popupPosition(PopupPosition.Bottom)
                                .asCustom(this)
                                .show()
                    }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        // This handler never calls dismiss, so the menu stays open after a cast tap whether or not
        // casting is enabled.
        findViewById<TextView>(R.id.moreCastScreen).onClick {
            // When casting is disabled, only a toast is shown and the callback never runs.
            if (!castEnabled) {
                "商家已关闭投屏功能，暂不支持投屏".toast()
            } else {
                onCastCall()
            }
        }

        findViewById<TextView>(R.id.moreDefine).apply {
            // The player may be null here, because show accepts a nullable player and passes it
            // through unchanged.
            DefinitionComponent(this, { dismiss() }, definitionController).setPlayer(player)
        }

        findViewById<TextView>(R.id.moreSpeed).apply {
            SpeedRateComponent(this, { dismiss() }, speedRateController).setPlayer(player)
        }
    }

    /**
     * onCreate looks up moreCastScreen, moreDefine and moreSpeed in this layout, so all three ids
     * must exist in it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.popup_more_options
    }
}
