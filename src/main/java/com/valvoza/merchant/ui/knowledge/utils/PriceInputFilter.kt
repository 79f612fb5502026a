package com.valvoza.merchant.ui.knowledge.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * A price field: digits with at most two decimals, not above the max value. An entry above the max is refused
 * with [errorMessage]; one below the price of [getPriceProvider] is kept but told; otherwise "" is told.
 */
class PriceInputFilter(
    private val errorMessage: String,
    private val onShowToast: (String) -> Unit,
    private val getPriceProvider: () -> Double
) : InputFilter {
    private var maxValue = 100000

    fun setMaxValue(value: Int) {
        maxValue = value
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
        if (text.isEmpty()) return null
        if (!Regex("\\d+(\\.\\d{0,2})?").matches(text)) return ""
        val value = text.toDouble()
        if (value > maxValue) {
            onShowToast(errorMessage)
            return ""
        }
        onShowToast(if (value < getPriceProvider()) errorMessage else "")
        return null
    }
}
