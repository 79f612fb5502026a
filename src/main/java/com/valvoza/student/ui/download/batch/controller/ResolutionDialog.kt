/*
 * Shows a list of video resolutions as a popup attached below an anchor view and reports the
 * user's pick. The static show() builds the popup, and onCreate() fills its RecyclerView and
 * highlights the entry that is the same instance as selectedResolution. A tap on any other entry
 * calls onClick and then closes the popup.
 */
package com.valvoza.student.ui.download.batch.controller

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.theme.ThemeHelper
import com.valvoza.base.tools.ext.bindData
import com.valvoza.base.tools.ext.divider
import ui.dpToPx
import com.valvoza.base.tools.ext.itemClick
import com.valvoza.base.tools.ext.linear
import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.download.R

/**
 * The constructor takes the items, the callback and the currently selected entry; it is meant to
 * be created through show() rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
class ResolutionDialog(
    ctx: Context,
    private val list: List<VideoResolution>,
    private val onClick: ((VideoResolution) -> Unit),
    private val selectedResolution: VideoResolution
) :
    AttachPopupView(ctx) {

    override fun onCreate() {
        super.onCreate()

        val recyclerView = findViewById<RecyclerView>(R.id.rv_resolution)
        recyclerView.linear()
        // Each row's root view is the TextView itself, so the holder's itemView is cast directly.
        val adapter = recyclerView.bindData(list, R.layout.item_resolution) { holder, item, _ ->
            val tvTitle = holder.itemView as TextView
            // This compares references, not equality, so the selection must be one of the
            // instances in list for it to be highlighted.
            val selected = item === selectedResolution

            tvTitle.text = item.desAndParam
            // The selected row gets the accent color and every other row is black; rows are only
            // redrawn on bind, so the highlight reflects the state when the popup opened.
            tvTitle.setTextColor(
                if (selected)
                    Color.parseColor("#1472FF")
                else
                    Color.parseColor("#000000")
            )
        }
        recyclerView.divider(
            ThemeColors.getColor(R.color.resolution_divider),
            recyclerView.dpToPx(0.5F)
        )
        adapter.itemClick { list, _, pos ->
            // re-selecting the current resolution does nothing
            if (selectedResolution === list[pos]) return@itemClick
            // onClick runs before dismiss(). Re-selecting the current item skips both calls.
            onClick(list[pos])
            dismiss()
        }
    }

    companion object {
        fun show(
            context: Activity,
            view: View,
            list: List<VideoResolution>,
            onClick: ((VideoResolution) -> Unit),
            selectedResolution: VideoResolution
        ) {
            // The duration is set through a static XPopup call, so the zero duration is not
            // limited to this popup.
            XPopup.setAnimationDuration(0)
            // The negative offsets shift the popup up by 11dp and left by 28dp from the anchor's
            // bottom edge, with no dimmed background and no animation.
            XPopup.Builder(context)
                .atView(view)
                .offsetY(-ThemeHelper.dp2px(11f))
                .offsetX(-ThemeHelper.dp2px(28f))
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Bottom)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(
                    ResolutionDialog(
                        context,
                        list,
                        onClick,
                        selectedResolution
                    )
                )
                .show()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_resolution
}
