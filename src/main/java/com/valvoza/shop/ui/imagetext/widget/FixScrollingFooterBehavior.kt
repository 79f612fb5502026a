/*
 * Runs the base scrolling-view positioning on each dependency change, then sets the child's bottom
 * padding from the remembered app bar's offset.
 */
package com.valvoza.shop.ui.imagetext.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * Keeps the scrolling child's bottom padding equal to the part of the [AppBarLayout]
 * that is still expanded, so the end of the content stays reachable.
 */
class FixScrollingFooterBehavior @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppBarLayout.ScrollingViewBehavior(context, attrs) {
    /**
     * Set from the first AppBarLayout dependency seen and never replaced afterwards.
     */
    private var anchorLayout: AppBarLayout? = null

    /**
     * For example, totalScrollRange 300 and top -120 give 180.
     */
    private val AppBarLayout.bottomOffset get() = this.totalScrollRange + this.top

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (anchorLayout == null && dependency is AppBarLayout) {
            anchorLayout = dependency
        }
        // Called before reading the offset; its result is still returned when no app bar is known.
        val onDependentViewChanged = super.onDependentViewChanged(parent, child, dependency)
        val anchorLayout = anchorLayout ?: return onDependentViewChanged

        val desiredBottomPadding = anchorLayout.bottomOffset
        // Skipping equal values avoids a layout request on every callback.
        val requestLayout = desiredBottomPadding != child.paddingBottom
        if (requestLayout) {
            child.setPadding(child.paddingLeft, child.paddingTop, child.paddingRight, desiredBottomPadding)
            child.requestLayout()
        }
        return requestLayout || onDependentViewChanged
    }
}
