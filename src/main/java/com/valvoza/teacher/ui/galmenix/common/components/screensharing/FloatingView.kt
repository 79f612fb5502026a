/*
 * Draggable overlay whose content is the given layout resource, inflated straight into this view
 * at construction; showing, hiding and dragging come from BaseFloatingView, and findCachedView
 * keeps its own id-to-view cache.
 */
package com.valvoza.teacher.ui.galmenix.common.components.screensharing

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

@SuppressLint("ClickableViewAccessibility", "ViewConstructor")
class FloatingView(context: Context, layoutId: Int) : BaseFloatingView(context) {
    init {
        inflate(context, layoutId, this)
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun clearViewCache() = viewCache.clear()
    override fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.let {
            viewCache[id] = it
            return@let it
        }
    }
}
