package app.core.base.util.ext

import android.widget.TextView
import app.ext2.TextSpanHelper

/** Appends [text] at [proportion] of the view's text size; returns the view for the next append. */
fun TextView.appendSizedText(text: CharSequence, proportion: Float): TextView = TextSpanHelper.appendSized(this, text, proportion)
