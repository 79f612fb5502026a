package com.valvoza.student.ui.bigclass.view

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * The header's state (expanded, collapsed, between) and how far it has collapsed (0 to 1): MIDDLE
 * on every move, MAX or MIN once on reaching an end. A layout pass that leaves the offset as it was is no move.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    enum class State { MAX, MIN, MIDDLE }

    private var currentState: State? = null
    private var lastOffset: Float? = null

    final override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        val offset = if (range == 0) 0f else abs(verticalOffset) / range.toFloat()
        if (offset == lastOffset) return
        lastOffset = offset
        onStateChanged(appBarLayout, State.MIDDLE, offset)
        val newState = when (offset) {
            0f -> State.MAX
            1f -> State.MIN
            else -> State.MIDDLE
        }
        if (newState != State.MIDDLE && newState != currentState) onStateChanged(appBarLayout, newState, offset)
        currentState = newState
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State, offset: Float)
}
