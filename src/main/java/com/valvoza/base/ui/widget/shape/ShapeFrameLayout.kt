/*
 * A plain FrameLayout under its own name; it adds nothing to the parent.
 */
package com.valvoza.base.ui.widget.shape

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ShapeFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
