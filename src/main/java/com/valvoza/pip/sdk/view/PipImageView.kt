/*
 * An image view that passes its clicks to a replaceable callback and keeps views looked up by id
 * in a map.
 */
package com.valvoza.pip.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ext2.onViewClick

class PipImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Stays null until setClickListener is called, so clicks before that do nothing.
     */
    private var clickListener: (() -> Unit)? = null

    fun setClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    val viewCache = mutableMapOf<Int, View>()

    // Looks the view up once and keeps it; ids that are not found are not cached.
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The return leaves findCachedView itself, so getOrPut never stores anything; a view
            // has no children, so only this view's own id matches.
            findViewById<View>(id) ?: return null
        }
    }

    init {
        // The handler reads clickListener at click time, so a later setClickListener takes effect
        // without registering again.
        onViewClick(this) {
            clickListener?.invoke()
        }
    }

    /**
     * Entries are only removed here.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

}
