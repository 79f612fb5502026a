/*
 * Adds an app bar offset listener that also reports how far the bar has collapsed, as a fraction
 * of its total scroll range.
 */
package app.common.util

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

fun AppBarLayout.doOnOffsetChanged(
    action: (l: AppBarLayout, verticalOffset: Int, factor: Float) -> Unit
) {
    addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        val totalScrollRange = totalScrollRange.toFloat()
        // The offset is 0 when expanded and negative while collapsing, so with a range of 200 an
        // offset of -50 gives 0.25. A zero range gives NaN or infinity.
        val factor = abs(verticalOffset) / totalScrollRange
        action(appBarLayout, verticalOffset, factor)
    })
}
