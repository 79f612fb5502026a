package com.valvoza.student.ui.learning.center.utils

/** Alphas of the learning centre's header parts for the app bar's collapsed fraction (0 open … 1 collapsed). */
class PercentCalculator {
    private var isDark: Boolean? = null

    private fun percent(scrollY: Float, from: Float, to: Float) = ((scrollY - from) / (to - from)).coerceIn(0f, 1f)

    fun headerPercent(scrollY: Float) = percent(scrollY, 0f, 0.3f)

    fun containerPercent(scrollY: Float) = percent(scrollY, 0f, 0.5f)

    fun holderPercent(scrollY: Float) = percent(scrollY, 0.5f, 1f)

    /** The toolbar's alpha, shown past 40 %; [onDarkChange] hears when the toolbar turns light (dark icons) or back. */
    fun percentWith(scrollY: Float, onDarkChange: (Boolean) -> Unit): Float {
        val dark = scrollY > 0.4f
        if (dark != isDark) {
            isDark = dark
            onDarkChange(dark)
        }
        return percent(scrollY, 0.4f, 1f)
    }
}
