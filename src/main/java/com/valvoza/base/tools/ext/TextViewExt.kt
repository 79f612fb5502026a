package com.valvoza.base.tools.ext

import android.graphics.Paint
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import app.ext2.appendClickSpan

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

/** Appends [text] in [color], tappable ([ignoreLineCount]: the span's line count is not checked here). */
fun TextView.addClickableSpan(text: CharSequence, color: Int, ignoreLineCount: Boolean, onClick: () -> Unit) =
    appendClickSpan(text, color, onClick = onClick)

/** Makes the text's clickable spans answer taps when [filter] lets them. */
fun TextView.setClickFilter(filter: () -> Boolean) {
    movementMethod = if (filter()) android.text.method.LinkMovementMethod.getInstance() else null
}
