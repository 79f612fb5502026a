/*
 * Turns AppBarLayout offset changes into a collapse fraction and a coarse state, both passed to
 * subclasses through onStateChanged.
 */
package com.valvoza.merchant.core.ui.tools

import com.google.android.material.appbar.AppBarLayout

import kotlin.math.abs

/**
 * AppBarLayout偏移状态监听器
 * */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        MAX,
        MIN,
        MIDDLE,
        None
    }

    /**
     * Last recorded state: MAX or MIN is reported again only after the bar has passed through a
     * MIDDLE offset.
     */
    private var currentState = State.None

    final override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Fraction collapsed: a totalScrollRange of 200 and a verticalOffset of -50 give 0.25. A
        // value of 0 means fully expanded and 1 means fully collapsed.
        val offsetPercent = abs(verticalOffset) / (appBarLayout.totalScrollRange * 1.0f)
        var newState = State.MIDDLE
        // MIDDLE is reported on every offset change, even at either end. So the first time the bar
        // reaches 0 or 1, the subclass gets MIDDLE and then MAX or MIN.
        onStateChanged(appBarLayout, newState, offsetPercent, verticalOffset)
        if (offsetPercent == 0f) {
            newState = State.MAX
            if (currentState != newState) {
                onStateChanged(appBarLayout, newState, offsetPercent, verticalOffset)
            }
        } else if (offsetPercent == 1f) {
            newState = State.MIN
            if (currentState != newState) {
                onStateChanged(appBarLayout, newState, offsetPercent, verticalOffset)
            }
        }

        currentState = newState
    }

    /**
     * 核心方法
     * @param offsetPercent 偏移百分比
     * @param verticalOffset 偏移大小
     * */
    abstract fun onStateChanged(
        appBarLayout: AppBarLayout,
        newState: State,
        offsetPercent: Float,
        verticalOffset: Int
    )


}
