/*
 * Shows a list of text tags in a flow layout. When closable is true, which is the default, it
 * hands the list to the base FlowLayout's setTags. Otherwise it builds each tag itself from the
 * search-history item layout. The flag must be set before setTags runs to pick the path.
 */
package com.valvoza.student.ui.search.widgt

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.student.ui.search.R

class ClosableFlowLayout(context: Context, attrs: AttributeSet) : FlowLayout(context, attrs) {

    private var closable: Boolean = true

    fun setIsClosable(closable: Boolean) {
        this.closable = closable
    }

    private val views = mutableMapOf<Int, View>()

    fun findCachedView(id: Int): View? {
        // Only views that are found get cached, so a missing id is searched again on every call;
        // clearViews should be called when cached children are removed.
        return views[id] ?: findViewById<View>(id)?.also {
            views[id] = it
        }
    }

    fun clearViews(){
        views.clear()
    }

    override fun setTags(list: List<String>, listener: FlowLayout.OnTagClickListener?) {
        if(closable){
            super.setTags(list, listener)
            return
        }

        for (index in list.indices) {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_search_history, null, false)
            val tv_text = view.findViewById<TextView>(R.id.tv_search_history)
            tv_text.text = list[index]
            // The two -2 values mean wrap_content for both width and height.
            val params = ViewGroup.LayoutParams(-2, -2)
            addView(view, params)
            listener?.let { callback ->
                tv_text.setOnClickListener {
                    callback.onTagClick(tv_text.text.toString())
                }
            }
        }

    }
}
