/*
 * Lets a text view set its background fill and border in code.
 */
package com.valvoza.base.ui.widget.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class ShapeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    fun setSolidColor(color: Int) = apply {
        // Reuses the background when it is already a GradientDrawable, so fill and stroke calls
        // add up; any other background is replaced.
        background = (background as? GradientDrawable ?: GradientDrawable()).apply { setColor(color) }
    }

    fun setStrokeColor(color: Int) {
        // The stroke is 1 pixel wide; unlike setSolidColor, this returns nothing to chain on.
        background = (background as? GradientDrawable ?: GradientDrawable()).apply { setStroke(1, color) }
    }

    fun setBorderColor(color: Int) = setStrokeColor(color)
}
