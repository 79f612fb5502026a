/*
 * Keeps one view per state code in a map and, on each viewState change, shows the mapped view for
 * that code and hides the rest. Views enter the map as the first inflated child, through
 * setContent or setViewForState, or as defaults that getView builds on lookup; each one is also
 * added as a child.
 */
package com.valvoza.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Shows one of its states: the content (in a layout, its child), or a loading, empty or error view made on first use.
 */
class MultiStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val views = HashMap<Int, View>()

    var viewState = VIEW_STATE_CONTENT
        set(value) {
            field = value
            val shown = getView(value)
            // A code with no view and no built default yields null, so every view is hidden.
            views.values.forEach { it.visibility = if (it === shown) View.VISIBLE else View.GONE }
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (childCount > 0) views[VIEW_STATE_CONTENT] = getChildAt(0)
    }

    fun setContent(view: View) {
        views[VIEW_STATE_CONTENT] = view
        addView(view)
    }

    fun setViewForState(view: View, state: Int, switchToState: Boolean = false) {
        // A view already set for this state is removed as a child before its replacement is added.
        views.remove(state)?.let { removeView(it) }
        views[state] = view
        addView(view)
        view.visibility = if (state == viewState) View.VISIBLE else View.GONE
        if (switchToState) viewState = state
    }

    fun setViewForState(layoutRes: Int, state: Int, switchToState: Boolean = false) =
        setViewForState(View.inflate(context, layoutRes, null), state, switchToState)

    fun getView(state: Int): View? = views[state] ?: when (state) {
        VIEW_STATE_LOADING -> ProgressBar(context)
        VIEW_STATE_EMPTY, VIEW_STATE_ERROR -> TextView(context).apply { gravity = Gravity.CENTER }
        else -> null
    }?.also {
        views[state] = it
        // Visibility follows the current state, so a default built while looking up another state
        // stays hidden.
        it.visibility = if (state == viewState) View.VISIBLE else View.GONE
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    companion object {
        const val VIEW_STATE_CONTENT = 0
        const val VIEW_STATE_ERROR = 1
        const val VIEW_STATE_EMPTY = 2
        const val VIEW_STATE_LOADING = 3
    }
}
