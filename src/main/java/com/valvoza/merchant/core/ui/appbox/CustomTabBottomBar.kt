/*
 * Builds five equal-width text tabs in code, each in its own FrameLayout cell; the message cell
 * also holds the badge. Tapping tabs 0–3 marks that tab selected and then reports its index to the
 * listener. The AI tab at index 4 only reports its index. Selection shows through each tab's
 * isSelected flag and text colour.
 */
package com.valvoza.merchant.core.ui.appbox

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The consumer main's bottom bar (AppboxLayout3): home, discover, message (with its unread badge),
 * mine, and the AI service button, which is tab 4 and hidden until shown.
 */
class CustomTabBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * The order fixes the indexes: 2 is the cell that gets the badge and 4 is the AI tab.
     */
    private val tabs = listOf("首页", "发现", "消息", "我的", "AI客服").map { title ->
        TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
        }
    }
    private val badge = TextView(context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.RED)
        textSize = 10f
        visibility = View.GONE
    }
    /**
     * This is a no-op until setListener is called, so earlier taps only change the selection.
     */
    private var listener: (Int) -> Unit = {}

    init {
        orientation = HORIZONTAL
        tabs.forEachIndexed { position, tab ->
            val cell = FrameLayout(context)
            cell.addView(tab, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            if (position == 2) {
                // The badge sits at the top-end corner of the message cell.
                cell.addView(badge, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            }
            // The AI button is no page: it keeps the current tab selected.
            tab.setOnClickListener {
                if (position != 4) selectTab(position)
                listener(position)
            }
            addView(cell, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // A new bar starts on tab 0 with the AI cell gone.
        setAiVisible(false)
        selectTab(0)
    }

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun selectTab(position: Int) {
        tabs.forEachIndexed { index, tab ->
            tab.isSelected = index == position
            // Every tab is repainted, so exactly one tab ends selected for a position in 0..4, and
            // a position outside that range clears all of them.
            tab.setTextColor(if (index == position) Color.parseColor("#FF1A1A1A") else Color.parseColor("#FF999999"))
        }
    }

    fun setMessageBadgeCount(count: Int) {
        // Any count is shown as given; for example, 0 shows "0". Only hideMessageBadge hides the
        // badge.
        badge.text = count.toString()
        badge.visibility = View.VISIBLE
    }

    fun hideMessageBadge() {
        badge.visibility = View.GONE
    }

    /**
     * The whole cell is hidden, so GONE removes its weight-1 slot and the other four cells share
     * the width.
     */
    fun setAiVisible(visible: Boolean) {
        (tabs[4].parent as View).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
