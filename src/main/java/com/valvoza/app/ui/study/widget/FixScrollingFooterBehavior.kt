/*
 * Keeps a scrolling child's bottom padding equal to the app bar's collapsible distance that is
 * still shown. The base behavior places the child below the bar, and this padding is updated on
 * every dependency change.
 */
package com.valvoza.app.ui.study.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

class FixScrollingFooterBehavior @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppBarLayout.ScrollingViewBehavior(context, attrs) {
    /**
     * Holds the first AppBarLayout seen as a dependency, and keeps using it on later calls for any
     * dependency.
     */
    private var lastAppBarLayout: AppBarLayout? = null

    private fun computeFooterPadding(layout: AppBarLayout): Int {
        // Example: a range of 200 with top at -50 (partly collapsed) gives 150, and a fully
        // collapsed bar (top -200) gives 0.
        return layout.totalScrollRange + layout.top
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout, child: View, dependency: View
    ): Boolean {
        if (lastAppBarLayout == null && dependency is AppBarLayout) {
            lastAppBarLayout = dependency
        }
        val handled = super.onDependentViewChanged(parent, child, dependency)
        val layout = lastAppBarLayout ?: return handled
        val footerPadding = computeFooterPadding(layout)
        // Padding and layout are touched only when the value differs, which avoids a relayout on
        // every dependency callback.
        val paddingChanged = footerPadding != child.paddingBottom
        if (paddingChanged) {
            child.setPadding(
                child.paddingLeft, child.paddingTop, child.paddingRight, footerPadding
            )
            child.requestLayout()
        }
        // Reports a change if either the base offset or the padding moved.
        return handled || paddingChanged
    }
}
