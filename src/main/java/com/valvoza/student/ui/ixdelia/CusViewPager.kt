/*
 * A ScrollViewPager that always reports it cannot scroll horizontally, and remembers children
 * found by id in a map that clearViews empties.
 */
package com.valvoza.student.ui.ixdelia

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.valvoza.base.ui.widget.ScrollViewPager

class CusViewPager constructor(
    context: Context,
    attrs: AttributeSet
) : ScrollViewPager(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViews() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // A lookup that finds nothing is not cached, so later calls for that id search the view
        // tree again.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        return false
    }
}
