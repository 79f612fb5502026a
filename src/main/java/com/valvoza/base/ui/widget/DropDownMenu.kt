/*
 * A tab row sits above a frame that holds the content with a popup layer over it. A tab tap shows
 * the popup at that tab's order and hides the rest; tapping the same tab again, or calling
 * closeMenu, hides the layer. currentTabPosition holds the open tab's child index, or -1 when no
 * tab is open.
 */
package com.valvoza.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

class DropDownMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val tabMenuView = LinearLayout(context)
    private val containerView = FrameLayout(context)
    private val popupMenuViews = FrameLayout(context)
    private var currentTabPosition = -1

    init {
        orientation = VERTICAL
        addView(tabMenuView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(containerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Tabs sit at even child indices of the tab row, each followed by a divider.
     */
    fun setDropDownMenu(tabTexts: List<String>, popupViews: List<View>, contentView: View) {
        tabTexts.forEachIndexed { index, text ->
            tabMenuView.addView(TextView(context).apply {
                this.text = text
                setOnClickListener { switchMenu(index * 2) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            tabMenuView.addView(View(context), LayoutParams(1, LayoutParams.MATCH_PARENT))
        }
        // Index 0 keeps the content beneath the popup layer added next, so the layer draws on top.
        containerView.addView(contentView, 0)
        popupViews.forEach { popupMenuViews.addView(it.apply { visibility = View.GONE }) }
        popupMenuViews.visibility = View.GONE
        containerView.addView(popupMenuViews)
    }

    private fun switchMenu(tabIndex: Int) {
        if (currentTabPosition == tabIndex) {
            closeMenu()
            return
        }
        for (i in 0 until popupMenuViews.childCount) {
            // The child index is halved back to popup order, so tab 2 (child 4) shows popup 2. A
            // tab with no popup at that position leaves the layer visible but empty.
            popupMenuViews.getChildAt(i).visibility = if (i == tabIndex / 2) View.VISIBLE else View.GONE
        }
        popupMenuViews.visibility = View.VISIBLE
        currentTabPosition = tabIndex
    }

    fun setTabText(text: String?) {
        if (currentTabPosition != -1) setTabTextAt(text, currentTabPosition)
    }

    /**
     * index is a tab-row child index, so tab n is 2n. An odd index lands on a divider View, which
     * the cast skips.
     */
    fun setTabTextAt(text: String?, index: Int) {
        (tabMenuView.getChildAt(index) as? TextView)?.text = text
    }

    fun closeMenu() {
        popupMenuViews.visibility = View.GONE
        currentTabPosition = -1
    }
}
