/*
 * Drives the member column header's look from the AppBarLayout's collapse state. Each state change
 * stores the app bar's remaining scroll distance in ColumnParams.offsetX and then posts a layout
 * update. The fully expanded and fully collapsed states use fixed icon sizes and margins. States
 * in between interpolate text alpha, icon size and header top margin by scrollOffset, which is 0
 * when expanded and 1 when collapsed.
 */
package com.valvoza.student.ui.ixdelia

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import ui.dp2px
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.student.ui.bigclass.view.AppBarStateChangeListener

import app.ext2.setMargins
import app.ixdelia.constants.ColumnParams

/** 处理大会员专栏滚动布局的事件 */
internal class HeadScrollListener(private val activity: MemberActivity) : AppBarStateChangeListener() {

    /**
     * With a 300px scroll range and scrollOffset 0.25, offsetX becomes 300 * 0.75 = 225.
     */
    override fun onStateChanged(appBarLayout: AppBarLayout, state: State, scrollOffset: Float) {
        // 记录AppBarLayout的偏移量
        ColumnParams.offsetX = appBarLayout.totalScrollRange * (1 - scrollOffset)

        // The view changes are posted to run later on the UI thread instead of inside this
        // callback, while offsetX is stored immediately.
        activity.findViewById<AppBarLayout>(R.id.mAppbarLayout).post {
            when (state) {
                State.MAX -> applyExpandedLayout()
                State.MIN -> applyCollapsedLayout()
                State.MIDDLE -> applyScrollLayout(scrollOffset)
            }
        }
    }

    /**
     * 应用滚动布局
     * 应用时机：当滚动在onStateChanged定义的状态范围内
     *
     * @param scrollOffset 滚动位置偏移量
     */
    private fun applyScrollLayout(scrollOffset: Float) {
        // 在滚动过程中逐渐隐藏和显示文字
        activity.findViewById<TextView>(R.id.tv_info).alpha = 1 - scrollOffset * 2
        // The renew texts fade linearly to 0 at full collapse, while tv_info and srl_time fade
        // twice as fast and reach 0 at half scroll.
        activity.findViewById<TextView>(R.id.tv_renew).alpha = 1 - scrollOffset
        activity.findViewById<TextView>(R.id.tv_renew_jump).alpha = 1 - scrollOffset
        activity.findViewById<ShapeRelativeLayout>(R.id.srl_time).alpha = 1 - scrollOffset * 2

        // 对会员信息布局尺寸进行过渡变化
        val imageIcon = activity.findViewById<QMUIRadiusImageView2>(R.id.iv_icon)
        val lp = imageIcon.layoutParams
        // The icon shrinks linearly from 90x120dp to 66x88dp, so at offset 0.5 it is 78dp high and
        // 104dp wide.
        lp.height = (activity.dp2px(90f) - activity.dp2px(24f) * scrollOffset).toInt()
        lp.width = (activity.dp2px(120f) - activity.dp2px(32f) * scrollOffset).toInt()

        // The header's top margin rises by up to 16dp from headViewMaxTop.
        val newHeadViewTop = (activity.headViewMaxTop - activity.dp2px(16f) * scrollOffset).toInt()
        activity.findViewById<ConstraintLayout>(R.id.cl_head).setMargins(0, newHeadViewTop, 0, 0)

        // Reassigning layoutParams requests a new layout, because changing lp alone does not
        // resize the view.
        activity.findViewById<QMUIRadiusImageView2>(R.id.iv_icon).layoutParams = lp
    }

    /**
     * 应用已展开布局
     * 应用时机：当滚动到达onStateChanged定义的EXPANDED状态
     */
    private fun applyExpandedLayout() {
        // Alpha values are set to their fully expanded values.
        applyScrollLayout(0f)
        val imageIcon = activity.findViewById<QMUIRadiusImageView2>(R.id.iv_icon)
        val lp = imageIcon.layoutParams
        lp.height = activity.dp2px(90f)
        lp.width = activity.dp2px(120f)

        activity.findViewById<QMUIRadiusImageView2>(R.id.iv_icon).layoutParams = lp

        activity.findViewById<ConstraintLayout>(R.id.cl_head)
            .setMargins(0, activity.headViewMaxTop, 0, 0)
    }

    /**
     * 应用已收缩布局
     * 应用时机：当滚动到达onStateChanged定义的COLLAPSED状态
     */
    private fun applyCollapsedLayout() {
        // This reuses the scroll step at offset 1 for the alphas, then applies the fixed collapsed
        // size and the headViewMixTop margin.
        applyScrollLayout(1f)
        val imageIcon = activity.findViewById<QMUIRadiusImageView2>(R.id.iv_icon)
        val lp = imageIcon.layoutParams
        lp.height = activity.dp2px(66f)
        lp.width = activity.dp2px(88f)

        activity.findViewById<QMUIRadiusImageView2>(R.id.iv_icon).layoutParams = lp

        activity.findViewById<ConstraintLayout>(R.id.cl_head)
            .setMargins(0, activity.headViewMixTop, 0, 0)
    }

}
