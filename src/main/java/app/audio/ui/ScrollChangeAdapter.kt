/*
 * Wraps a five-argument lambda as a NestedScrollView scroll listener and forwards each scroll
 * change with its arguments unchanged.
 */
package app.audio.ui

import androidx.core.widget.NestedScrollView

internal class ScrollChangeAdapter(
    private val action: (NestedScrollView, Int, Int, Int, Int) -> Unit,
) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        action(v, scrollX, scrollY, oldScrollX, oldScrollY)
    }
}
