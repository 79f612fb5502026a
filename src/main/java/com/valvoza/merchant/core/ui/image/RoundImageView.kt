/*
 * Clipping is set up once in init, with an outline provider and clipToOutline, so the image and
 * background are drawn only inside the rounded outline.
 */
package com.valvoza.merchant.core.ui.image

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** An image view clipped to rounded corners (a tenth of its shorter side). */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The radius is worked out from the view's size when the outline is built: a
                // 200×100 view gets 100 / 10 = 10 px corners.
                outline.setRoundRect(0, 0, view.width, view.height, minOf(view.width, view.height) / 10f)
            }
        }
        clipToOutline = true
    }
}
