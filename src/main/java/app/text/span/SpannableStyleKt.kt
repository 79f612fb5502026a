/*
 * Helpers for styling text in a SpannableStringBuilder. leadingMargin and leadingSpan attach spans
 * to the builder itself. imageSpan and drawableMarginSpan only create span objects, which the
 * caller must attach.
 */
package app.text.span

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DrawableMarginSpan
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan

/**
 * style is the first-line indent. Following lines get 0, so only the paragraph's opening line is
 * indented.
 */
fun SpannableStringBuilder.leadingMargin(style: Int, builderAction: SpannableStringBuilder.() -> Unit) {
    val what = LeadingMarginSpan.Standard(style, 0)
    // Records the length before the action runs, so the span covers exactly the text the action
    // appends.
    val start = length
    builderAction()
    // INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span, while text appended after
    // it stays outside.
    setSpan(what, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun SpannableStringBuilder.leadingSpan(style: Any) {
    // Makes sure there is a first character to span. An empty builder becomes a single space.
    if (length == 0) {
        append(" ")
    }
    // Always covers only index 0–1, whatever is already in the builder, so the span is attached to
    // the first character.
    setSpan(style, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * The builder is not changed; the returned span still has to be set on a range.
 */
fun SpannableStringBuilder.imageSpan(drawable: Drawable): ImageSpan {
    return ImageSpan(drawable)
}

fun SpannableStringBuilder.drawableMarginSpan(drawable: Drawable, margin: Int = 0): DrawableMarginSpan {
    return DrawableMarginSpan(drawable, margin)
}
