package com.valvoza.base.text.filter

import android.text.InputFilter
import android.text.Spanned

/** Money input: digits with at most one point and two decimals; a leading point becomes "0.". */
class AmountInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        if (result == ".") return "0."
        return if (Regex("\\d*(\\.\\d{0,2})?").matches(result)) null else ""
    }
}
