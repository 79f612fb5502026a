/*
 * Shows a small two-action popup attached to an anchor view: one action toggles the pinned state,
 * the other unsubscribes. The companion show measures the space below the anchor once. That single
 * choice then sets the popup position, the builder's animation setting and which layout the dialog
 * inflates. Each action dismisses the popup before calling the caller's callback.
 */
package com.valvoza.student.ui.circle.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.ScrollScaleAnimator
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import app.ext2.onClick
import com.valvoza.base.tools.view.screenLocation
import com.valvoza.base.theme.ThemeHelper
import com.valvoza.student.ui.circle.R
import com.valvoza.student.ui.circle.bean.CircleItem

class CircleMenuDialog(
    ctx: Context,
    private val isTop: Boolean,
    private val showBottom: Boolean,
    private val unSubListener: () -> Unit,
    private val courseTopListener: () -> Unit
) : AttachPopupView(ctx) {


    override fun onCreate() {
        super.onCreate()
        val courseTopTv = findViewById<TextView>(R.id.topTv)
        // The label depends on isTop, which show sets from data.isTop == 1, so any value other
        // than 1 shows the unpinned label.
        courseTopTv.text = if (isTop) "取消置顶" else "置顶"
        // The listener runs only once the dismiss animation has finished
        courseTopTv.onClick {
            dismissWith { courseTopListener.invoke() }
        }

        val unSubTv = findViewById<View>(R.id.deleteTv)
        unSubTv.onClick {
            dismissWith { unSubListener.invoke() }
        }

    }

    companion object {
        fun show(
            view: View,
            data: CircleItem,
            unSubListener: () -> Unit,
            courseTopListener: () -> Unit
        ) {
            val context = view.context

            // Open below the anchor only if there is enough room left on screen
            val distanceToBottom =
                ScreenUtils.getScreenHeight() - view.screenLocation.y - ConvertUtils.dp2px(50f)
            val showBottom =
                distanceToBottom > ConvertUtils.dp2px(116f)
            XPopup.Builder(context)
                .atView(view)
                .hasShadowBg(false)
                .popupPosition(if (showBottom) PopupPosition.Bottom else PopupPosition.Top)
                .popupAnimation(if (showBottom) PopupAnimation.ScrollAlphaFromTop else PopupAnimation.ScrollAlphaFromBottom)
                .offsetX(-ThemeHelper.dp2px(10f))
                .offsetY(-ThemeHelper.dp2px(20f))
                .asCustom(
                    CircleMenuDialog(
                        ctx = context,
                        isTop = data.isTop == 1,
                        showBottom = showBottom,
                        unSubListener = unSubListener,
                        courseTopListener = courseTopListener
                    )
                )
                .show()
        }
    }


    override fun getImplLayoutId(): Int {
        // Both layouts need views with ids topTv and deleteTv, because onCreate looks them up and
        // uses them without null checks.
        return if (showBottom) R.layout.dialog_circle_menu_bottom else R.layout.dialog_circle_menu_top
    }

    override fun getPopupAnimator(): PopupAnimator {
        return ScrollScaleAnimator(
            popupContentView,
            PopupAnimation.ScrollAlphaFromRightTop
        )
    }


}
