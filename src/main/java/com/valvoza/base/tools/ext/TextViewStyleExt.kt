package com.valvoza.base.tools.ext

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

/** The dialogs' medium-weight text (titles and buttons). */
fun TextView.applyTypeface() {
    typeface = Typeface.DEFAULT_BOLD
}

/** Sets the view's layout width (and height when given). */
fun View.setLayoutSize(width: Int, height: Int = layoutParams?.height ?: width) {
    val params = layoutParams ?: return
    params.width = width
    params.height = height
    layoutParams = params
}
