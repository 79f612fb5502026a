/*
 * Wraps the tab strip so that an exception thrown while restoring saved state is printed and
 * dropped instead of crashing. It also keeps a per-instance map that remembers findViewById
 * results by id until clearViews empties it.
 */
package com.valvoza.base.ui.tab

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import com.flyco.tablayout.SlidingTabLayout

/**
 * 捕获 onRestoreInstanceState 引发的异常，避免崩溃
 */
class SlidingTabLayoutCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SlidingTabLayout(context, attrs) {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        runCatching { super.onRestoreInstanceState(parcelable) }
                .onFailure {
                    it.printStackTrace()
                }
    }

    fun clearViews() {
        this.viewCache.clear()
    }

    /**
     * Only successful lookups are stored, so a missing id is searched again on each call. Stored
     * views are never checked again, so call clearViews whenever child views are replaced.
     */
    fun findViewCached(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
}
