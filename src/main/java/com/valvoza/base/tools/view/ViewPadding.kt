package com.valvoza.base.tools.view

import android.view.View

/** The same padding (px) on all four sides; none by default. */
fun View.setPaddingAll(padding: Int = 0) = setPadding(padding, padding, padding, padding)
