/*
 * Gives a LinearLayout a solid fill colour through a GradientDrawable background.
 */
package com.valvoza.base.ui.widget.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout

class ShapeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Made and set as background on first use, so any XML background stays until setSolidColor
     * runs.
     */
    private val shape by lazy { GradientDrawable().also { background = it } }

    fun setSolidColor(color: Int) = shape.setColor(color)
}
