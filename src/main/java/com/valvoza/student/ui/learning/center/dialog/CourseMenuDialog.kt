/*
 * An attached popup menu for a course row with a pin/unpin entry and a delete entry. show checks
 * the space under the anchor view to choose whether the popup opens below or above it. It passes
 * that choice into the dialog, which picks a matching layout. Each entry dismisses the popup and
 * runs its callback only after dismissal completes.
 */
package com.valvoza.student.ui.learning.center.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.ScrollScaleAnimator
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.base.theme.ThemeHelper
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.tools.view.screenLocation
import com.valvoza.student.ui.learning.center.R

@SuppressLint("ViewConstructor")
internal class CourseMenuDialog(
    ctx: Context,
    private val isTop: Boolean,
    private val useAltLayout: Boolean,
    private val unSubListener: () -> Unit,
    private val courseTopListener: () -> Unit
) :
    AttachPopupView(ctx) {

    companion object {
        fun show(
            view: View,
            data: Course,
            unSubListener: () -> Unit,
            courseTopListener: () -> Unit,
        ) {
            val ctx = view.context
            // showTop is true when the screen height, minus the anchor's screen y, minus 50dp,
            // exceeds 116dp. For example, with a 2000px screen, y at 1700 and density 3:
            // 2000−1700−150=150, which is not above 348, so the popup opens above the anchor.
            val showTop = ScreenUtils.getScreenHeight() - view.screenLocation.y - SizeUtils.dp2px(50f) > SizeUtils.dp2px(116f)
            XPopup.Builder(ctx)
                .atView(view)
                .hasShadowBg(false)
                .popupPosition(if (showTop) PopupPosition.Bottom else PopupPosition.Top)
                .popupAnimation(if (showTop) PopupAnimation.ScrollAlphaFromTop else PopupAnimation.ScrollAlphaFromBottom)
                .offsetX(-(ThemeHelper.dpToPx(22f)))
                .offsetY(-(ThemeHelper.dpToPx(8f)))
                .asCustom(
                    CourseMenuDialog(
                        ctx,
                        data.topStatus == 1,
                        showTop,
                        unSubListener,
                        courseTopListener
                    )
                )
                .show()
        }
    }

    override fun onCreate() {
        findViewById<TextView>(R.id.topTv).apply {
            // The label toggles with the pinned state, and the same callback serves both pinning
            // and unpinning.
            text = if (isTop) "取消置顶" else "置顶"
            clickWithTrigger {
                dismissWith {
                    courseTopListener.invoke()
                }
            }
        }

        findViewById<View>(R.id.deleteTv).apply {
            clickWithTrigger {
                dismissWith {
                    unSubListener.invoke()
                }
            }
        }
    }

    override fun getImplLayoutId(): Int {
        // True, which means the popup opens below the anchor, selects dialog_course_menu_bottom.
        return if (useAltLayout) R.layout.dialog_course_menu_bottom else R.layout.dialog_course_menu_top
    }

    override fun getPopupAnimator(): PopupAnimator {
        // The content animator is fixed and does not depend on showTop.
        return ScrollScaleAnimator(getPopupContentView(), PopupAnimation.ScrollAlphaFromRightTop)
    }
}
