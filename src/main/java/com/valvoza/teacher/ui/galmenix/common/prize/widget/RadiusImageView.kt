/*
 * An image view whose drawing is clipped to a rounded rectangle covering its whole size. The clip
 * comes from an outline provider with outline clipping turned on.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import ui.dpToPx

/** An image clipped to rounded corners (4 dp). */
class RadiusImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    init {
        outlineProvider = object : ViewOutlineProvider() {
            // The view's width and height are read at each call, so the rectangle matches the
            // view's current size.
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, 4.dpToPx().toFloat())
        }
        clipToOutline = true
    }
}
