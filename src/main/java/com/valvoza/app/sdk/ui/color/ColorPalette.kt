package com.valvoza.app.sdk.ui.color

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.blankj.utilcode.util.ConvertUtils

/** The colours of a button that can be on (checked) or off (normal). */
object ColorPalette {
    fun checkedColor(): Int = Color.parseColor("#1472FF")
    fun normalColor(): Int = Color.parseColor("#E5E5E5")
    fun checkedTextColor(): Int = Color.WHITE
    fun normalTextColor(): Int = Color.parseColor("#999999")

    /** A rounded solid background the colours are set on. */
    fun applyShape(view: ShapeTextView) {
        view.background = GradientDrawable().apply { cornerRadius = ConvertUtils.dp2px(20f).toFloat() }
    }
}
