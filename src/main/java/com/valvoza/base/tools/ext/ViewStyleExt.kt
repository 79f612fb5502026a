package com.valvoza.base.tools.ext

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Tints the text view's compound icons with its text colour. */
fun TextView.makeStyleIcon() = compoundDrawablesRelative.forEach { it?.mutate()?.setTint(currentTextColor) }

/** Sets the top margin (px) when the view has margin layout params. */
fun View.topMargin(px: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin = px; layoutParams = it }
}
