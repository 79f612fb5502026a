package app.ext2

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.graphics.Typeface

/** The text with [range] (its last index exclusive) in [color]. */
fun CharSequence.colorSpan(range: IntRange, color: Int): CharSequence =
    SpannableString(this).apply { setSpan(ForegroundColorSpan(color), range.first, range.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

/** Appends [text] in [color] that runs [onClick] when tapped; [isSpanUpdater] keeps the link's own look too. */
fun TextView.appendClickSpan(text: CharSequence, color: Int, isSpanUpdater: Boolean = true, onClick: () -> Unit) {
    movementMethod = LinkMovementMethod.getInstance()
    append(SpannableString(text).apply {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()

            override fun updateDrawState(ds: TextPaint) {
                if (isSpanUpdater) super.updateDrawState(ds)
                ds.color = color
            }
        }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    })
}

fun TextView.appendClickableSpan(text: CharSequence, color: Int, isSpanUpdater: Boolean = true, onClick: () -> Unit) =
    appendClickSpan(text, color, isSpanUpdater, onClick)

/** Makes the text's links tappable; [onLongClick] answers a long press (true keeps it from selecting the text). */
fun TextView.setTextLinkable(onLongClick: () -> Boolean) {
    movementMethod = LinkMovementMethod.getInstance()
    setOnLongClickListener { onLongClick() }
}

/** Appends [text] in [color]. */
fun TextView.appendSpan(text: CharSequence, color: Int) =
    append(SpannableString(text).apply { setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) })

/** Appends [text] in [color]; returns the view for the next append. */
fun TextView.appendColoredText(text: CharSequence?, color: Int) = apply { appendSpan(text ?: "", color) }

/** Shows [text] with [range] (its last index exclusive) in [color], tappable. */
fun TextView.setClickableText(text: CharSequence, range: IntRange, color: Int, onClick: () -> Unit) {
    this.text = text.subSequence(0, range.first)
    appendClickSpan(text.subSequence(range.first, range.last), color, onClick = onClick)
    append(text.subSequence(range.last, text.length))
}

/** The text with [range] (its last index exclusive) at [proportion] of the size. */
fun CharSequence.sizeSpan(range: IntRange, proportion: Float): CharSequence =
    SpannableString(this).apply { setSpan(RelativeSizeSpan(proportion), range.first, range.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

fun TextView.setClickSpan(text: CharSequence, range: IntRange, color: Int, onClick: () -> Unit) = setClickableText(text, range, color, onClick)

fun TextView.setSpanText(text: CharSequence, color: Int) = appendSpan(text, color)

fun TextView.setClickableSpan(text: CharSequence, color: Int, isSpanUpdater: Boolean, onClick: () -> Unit) =
    appendClickSpan(text, color, isSpanUpdater, onClick)

fun TextView.appendColorText(text: CharSequence?, color: Int) = appendColoredText(text, color)

@JvmName("appendColorTextTo")
fun appendColorText(view: TextView, text: CharSequence?, color: Int) = view.appendColorText(text, color)

/** Appends [text] in [color], tappable; returns the view for the next append. */
fun TextView.appendClickText(text: CharSequence, color: Int, onClick: () -> Unit) = apply { appendClickSpan(text, color, onClick = onClick) }

/** Ends an append chain: the spans already stand in the text; [block] runs on the view. */
fun TextView.applySpans(block: TextView.() -> Unit) = apply(block)

/** Appends [text] in bold (a quoted comment's author before its text). */
fun TextView.setTextWithSpan(text: CharSequence) =
    append(SpannableString(text).apply { setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) })
