/*
 * Places the child below an AppBarLayout and pads its bottom by the bar's remaining collapse
 * distance, so bottom content stays visible while the bar is expanded.
 */
package com.valvoza.student.ui.audio.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/** 根据 AppBarLayout 的剩余滚动距离调整底部内边距 */
class FixScrollingFooterBehavior @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppBarLayout.ScrollingViewBehavior(context, attrs) {
    private var appBarLayout: AppBarLayout? = null

    /**
     * top runs from 0 when expanded to -totalScrollRange when collapsed; with range 200 and top
     * -50 this gives 150.
     */
    private fun getAppBarOffset(layout: AppBarLayout): Int = layout.totalScrollRange + layout.top

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (appBarLayout == null && dependency is AppBarLayout) {
            appBarLayout = dependency
        }
        val handled = super.onDependentViewChanged(parent, child, dependency)
        val layout = appBarLayout ?: return handled
        val offset = getAppBarOffset(layout)
        val needsPadding = offset != child.paddingBottom
        // Padding changes only when it differs, which avoids a relayout on every scroll step.
        if (needsPadding) {
            child.setPadding(child.paddingLeft, child.paddingTop, child.paddingRight, offset)
            child.requestLayout()
        }
        // Returning true tells CoordinatorLayout that the child's layout changed.
        return needsPadding || handled
    }
}
