package com.valvoza.base.tools.ext

import android.graphics.Paint
import android.widget.TextView

/** A faux bold: a 1px FILL_AND_STROKE thickens the glyphs without changing the typeface. */
fun TextView.applyBold() {
    paint.style = Paint.Style.FILL_AND_STROKE
    paint.strokeWidth = 1f
}

/** Drops the text's spans, keeping its characters. */
fun TextView.clearSpans() {
    text = text?.toString()
}
