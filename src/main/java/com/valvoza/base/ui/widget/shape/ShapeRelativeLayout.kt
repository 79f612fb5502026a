/*
 * Sets a RelativeLayout's background fill and border on one shared GradientDrawable.
 */
package com.valvoza.base.ui.widget.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.RelativeLayout

class ShapeRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * Made and set as background on first use, replacing any XML background then.
     */
    private val shape by lazy { GradientDrawable().also { background = it } }

    /**
     * The stroke is 1 pixel wide.
     */
    fun setStrokeColor(color: Int) = shape.setStroke(1, color)

    fun setSolidColor(color: Int) = shape.setColor(color)
}
