package app.ext2

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** The text with [range] (its last index exclusive) in [color]. */
fun CharSequence.colorSpan(range: IntRange, color: Int): CharSequence =
    SpannableString(this).apply { setSpan(ForegroundColorSpan(color), range.first, range.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
