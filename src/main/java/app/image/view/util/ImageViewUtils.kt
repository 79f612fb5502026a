/*
 * Gives views rounded corners by clipping them to an outline.
 */
package app.image.view.util

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

object ImageViewUtils {

    /** Clips [view] to rounded corners of [radius] px. */
    fun setRadius(view: View, radius: Int) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) = outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
        }
        // Without clipToOutline, the outline would only shape the shadow, and the content would
        // keep square corners.
        view.clipToOutline = true
    }
}
