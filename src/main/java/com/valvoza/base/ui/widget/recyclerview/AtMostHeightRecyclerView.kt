/*
 * Measures the list's height against a very large AT_MOST bound so that it reports its full
 * content height, while keeping the width spec it was given. It carries the same id-to-view cache
 * as the other widgets.
 */
package com.valvoza.base.ui.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AtMostHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    // 高度按 AT_MOST 与极大值测量，使列表按内容完整展开
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Int.MAX_VALUE shr 2 stays within the size bits of a MeasureSpec, so the mode bits are
        // not overwritten. The parent's height spec is ignored here.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }

    fun clearViews() {
        this.viewCache.clear()
    }

    fun findViewCached(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
}
