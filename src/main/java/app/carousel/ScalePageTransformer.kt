package app.carousel

import android.view.View
import androidx.viewpager.widget.ViewPager

class ScalePageTransformer:ViewPager.PageTransformer {

    companion object{
        val minScale=0.6f
        val maxScale=1.2f
    }

    override fun transformPage(page: View, position: Float) {
        var position=position
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            position = -1f
        } else if (position > 1) { // (1,+Infinity]
            // This page is way off-screen to the right.
            position = 1f
        }
        // Pages beyond one width are clamped first, so tempScale stays in 0..1: 1 at the centre, 0
        // at either edge.
        val tempScale =
            if (position < 0) 1 + position else 1 - position
        val slope = (maxScale - minScale)/ 1
        // Worked example: position 0 gives 1.2, position ±1 gives 0.6, position ±0.5 gives 0.6 +
        // 0.5 × 0.6 = 0.9.
        val scaleValue = minScale + tempScale * slope
        page.scaleX = scaleValue
        page.scaleY = scaleValue
    }
}
