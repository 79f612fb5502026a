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

/** Appends [text] in [color]. */
fun TextView.appendText(text: CharSequence, color: Int) =
    append(android.text.SpannableString(text).apply {
        setSpan(android.text.style.ForegroundColorSpan(color), 0, length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    })

/** Adds [text] in [color] after what the view already shows. */
fun TextView.setText(text: CharSequence, color: Int) = appendText(text, color)
