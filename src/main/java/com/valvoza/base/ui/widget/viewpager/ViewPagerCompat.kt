/*
 * Adds a flag that switches off swipe paging. When the flag is false, both touch handlers report
 * every event as unhandled, so the pager neither intercepts nor scrolls. An exception thrown while
 * the base class decides on interception is printed and treated as no interception. It also caches
 * findViewById results per id.
 */
package com.valvoza.base.ui.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * ViewPagerCompat
 * ViewPager 解决拦截触摸事件发生 crash 问题
 */
class ViewPagerCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private var swipeable = true

    /** Whether a swipe turns the page (tabs still do). */
    fun setSwipeable(swipeable: Boolean) {
        this.swipeable = swipeable
    }

    /**
     * The && short-circuits: with swiping off, the base handler is never called, so no drag is
     * started.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean = swipeable && super.onTouchEvent(event)

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (!swipeable) return false
        // If the base call throws, getOrDefault returns false, so the touch stays with the child
        // view.
        return runCatching { super.onInterceptTouchEvent(event) }
                .onFailure {
                    it.printStackTrace()
                }
                .getOrDefault(false)
    }

    fun clearViews() {
        this.viewCache.clear()
    }

    fun findViewCached(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
}
