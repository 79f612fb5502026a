package com.valvoza.base.tools.ext

import android.graphics.Paint
import android.text.InputType
import android.widget.EditText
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

/** A phone-number field: the phone keypad. */
fun EditText.setupInput() {
    inputType = InputType.TYPE_CLASS_PHONE
}
