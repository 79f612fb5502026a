// Stand-in for ScrollLayout (com.yinglan.scrolllayout, not on Maven Central): a bottom sheet drawn as a plain frame
// whose height is the open offset; no drag gesture.
package com.yinglan.scrolllayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ScrollLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var maxOffset = 0

    fun setMinOffset(offset: Int) = Unit

    fun setMaxOffset(offset: Int) {
        maxOffset = offset
    }

    fun setExitOffset(offset: Int) = Unit

    fun setIsSupportExit(isSupportExit: Boolean) = Unit

    /** The sheet opens at its max offset. */
    fun scrollToOpen() {
        layoutParams?.let { it.height = maxOffset; layoutParams = it }
    }
}
