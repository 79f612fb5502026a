/*
 * Shows a centred popup without a shadow background, which the btn view dismisses. At most one
 * popup can be launched at a time. A shared atomic flag is set by launch and cleared by the
 * dismiss callback, so a second launch before dismissal returns null. Launch only builds the
 * popup, and the caller must show it.
 */
package com.valvoza.teacher.ui.torvotra.board

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import ui.dp
import app.ext2.setOnSafeClick as setSingleClick
import app.ext2.setWidth
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.torvotra.R
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("ViewConstructor")
class LiveBoardZoomDialog(context: Context) : CenterPopupView(context) {

    companion object {
        private val showing = AtomicBoolean(false)

        fun launch(context: Context): BasePopupView? {
            // compareAndSet lets exactly one of several concurrent callers flip the flag from
            // false to true.
            return if (showing.compareAndSet(false, true)) {
                XPopup.Builder(context).hasShadowBg(false)
                    .setPopupCallback(DismissListener()).asCustom(
                        LiveBoardZoomDialog(context)
                    )
            } else {
                null
            }
        }

        class DismissListener : SimpleCallback() {
            override fun onDismiss() {
                // Clearing the flag here is what allows the next launch to build a popup.
                showing.set(false)
            }
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_live_board_zoom

    override fun onCreate() {
        findViewById<ShapeTextView>(R.id.btn).setSingleClick {
            dismiss()
        }

        // The content width is fixed at 288 dp, converted for the current screen density.
        popupContentView.setWidth(dp(288f))
    }
}
