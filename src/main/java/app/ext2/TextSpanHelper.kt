package app.ext2

import android.widget.TextView

/** Appends styled pieces to a text view, each call returning the view for the next. */
object TextSpanHelper {
    fun appendColored(view: TextView, text: CharSequence, color: Int): TextView = view.apply { appendSpan(text, color) }

    fun appendSized(view: TextView, text: CharSequence, proportion: Float): TextView =
        view.apply { append(text.sizeSpan(0..text.length, proportion)) }

    fun colorSpan(content: CharSequence, range: IntRange, color: Int): CharSequence = content.colorSpan(range, color)
}
