/*
 * Shows an explanatory popup, taken from the dialog_resolution_tips layout, below a given view.
 * There is no logic beyond the layout, and show() is the only entry point. It is placed 81dp to
 * the left of the anchor, with no shadow background and no animation.
 */
package com.valvoza.student.ui.download.batch.controller

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import ui.dp2px
import com.valvoza.student.ui.download.R

@SuppressLint("ViewConstructor")
class ResolutionTipsDialog(ctx: Context) : AttachPopupView(ctx) {

    companion object {
        /**
         * The context here is a plain Context, unlike ResolutionDialog.show, which requires an
         * Activity.
         */
        fun show(context: Context, view: View) {
            XPopup.setAnimationDuration(0)
            XPopup.Builder(context)
                .atView(view)
                .offsetX(-dp2px(81f))
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Bottom)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(ResolutionTipsDialog(context))
                .show()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_resolution_tips
}
