/*
 * A popup menu with one remove icon, attached to an anchor view. The companion show() measures the
 * space below the anchor and sets showAbove from it. That one flag sets the popup's side, its
 * offsets and its animation, and it is passed to the dialog so the icon and animator match the
 * same side. Tapping the icon closes the popup first and calls removeListener only after that.
 */
package com.valvoza.student.ui.shopmain.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.ScrollScaleAnimator
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.base.theme.ThemeHelper
import app.ext2.onClick
import com.valvoza.base.tools.view.screenLocation
import com.valvoza.student.ui.shopmain.R

class ShopMenuDialog(
    private val ctx: Context,
    private val removeListener: () -> Unit,
    private val showAbove: Boolean
) : AttachPopupView(ctx) {

    override fun getImplLayoutId(): Int = R.layout.dialog_shop_menu

    override fun onCreate() {
        // onCreate picks the icon from the side chosen in show(), so the icon art matches whether
        // the menu sits above or below the anchor.
        findViewById<ImageView>(R.id.remove).setImageResource(
            when (showAbove) {
                // 图标也根据状态切换
                true -> R.mipmap.ic_shop_menu_remove_top
                else -> R.mipmap.ic_shop_menu_remove_bottom
            }
        )
        findViewById<ImageView>(R.id.remove).onClick {
            // dismissWith runs the block once the dismiss finishes, so removeListener never runs
            // while the menu is still on screen.
            dismissWith {
                removeListener.invoke()
            }
        }
    }

    // 修改动画效果
    override fun getPopupAnimator(): PopupAnimator {
        // The animator follows the same showAbove flag: from the right-bottom corner when the menu
        // sits above the anchor, otherwise from the right-top corner.
        return ScrollScaleAnimator(
            popupContentView,
            when (showAbove) {
                // 向上弹出时用这个动画
                true -> PopupAnimation.ScrollAlphaFromRightBottom
                else -> PopupAnimation.ScrollAlphaFromRightTop
            }
        )
    }

    companion object {

        fun show(context: Context, recyclerView: RecyclerView, view: View, removeListener: () -> Unit) {
            // 判断是否需要显示在上方（距离底部是否过近）
            val spaceToBottom = ScreenUtils.getScreenHeight() - view.screenLocation.y
            // Opens above the anchor when spaceToBottom, ScreenUtils.getScreenHeight() minus the anchor's screen y, is
            // below ConvertUtils.dp2px(58f * 2).
            val showAbove = spaceToBottom < ConvertUtils.dp2px(58f * 2)
            // setShadowBgColor is a static XPopup setting, so it also applies to popups built
            // after this call.
            XPopup.setShadowBgColor(Color.parseColor("#33000000"))
            // offsetY is always minus dpToPx(20), from 6 + 14 dp, so the popup moves up. offsetX
            // moves it 8 dp left only when shown above. For example, at density 3 the limit is 348
            // px; an anchor at y 1900 on a 2000 px screen leaves 100 px and opens above.
            XPopup.Builder(context)
                .atView(view)
                .offsetY(-ThemeHelper.dpToPx(6 * 1f + 14))
                .offsetX(if (showAbove) -ThemeHelper.dpToPx(8 * 1f) else 0)
                .popupPosition(
                    if (showAbove) PopupPosition.Top else PopupPosition.Bottom
                ).popupAnimation(
                    when (showAbove) {
                        // 向上弹出时用这个动画
                        true -> PopupAnimation.ScrollAlphaFromBottom
                        else -> PopupAnimation.ScrollAlphaFromTop
                    }
                )
                .asCustom(ShopMenuDialog(context, removeListener, showAbove)).show()
        }
    }
}
