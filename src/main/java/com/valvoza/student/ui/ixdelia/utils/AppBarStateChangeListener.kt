package com.valvoza.student.ui.ixdelia.utils

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/** Hands each offset change on as the collapsed fraction (0 expanded, 1 collapsed) and the raw offset. */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State { MAX, MIN, MIDDLE }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        stateRun(if (range == 0) 0f else abs(verticalOffset) / range.toFloat(), verticalOffset)
    }

    abstract fun stateRun(offset: Float, verticalOffset: Int)
}
