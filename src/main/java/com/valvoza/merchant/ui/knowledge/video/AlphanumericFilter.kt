package com.valvoza.merchant.ui.knowledge.video

import android.text.InputFilter
import android.text.Spanned

/**
 * Rejects any input that contains a character other than a letter or digit.
 */
class AlphanumericFilter : InputFilter {
    /**
     * Returning an empty string drops the whole insertion, so one bad character rejects an entire
     * paste.
     */
    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence? {
        for (i in start until end) {
            if (!Character.isLetterOrDigit(source[i])) {
                return ""
            }
        }
        // Null accepts the input unchanged.
        return null
    }
}
