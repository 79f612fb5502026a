/*
 * Keeps a RecyclerView following its newest item. A scroll listener records whether the list can
 * still scroll down, and an adapter observer smooth-scrolls to the end on insertions. That scroll
 * happens only when scrolling is idle, enabled is true and the list was last seen at the bottom.
 * scrollToBottom runs the same scroll without these checks.
 */
package app.chat.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AutoScrollHelper(listView: RecyclerView) {

    private val recyclerView = listView

    var enabled = true

    private var atBottom = true

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                atBottom = !recyclerView.canScrollVertically(1)
            }
        })
        // Only the adapter set at construction is observed; if there is none, insertions never
        // auto-scroll.
        recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE
                    && enabled
                    && atBottom
                ) {
                    smoothScrollToLast(recyclerView)
                }
            }
        })
    }

    fun scrollToBottom() {
        smoothScrollToLast(recyclerView)
    }

    private fun smoothScrollToLast(view: RecyclerView) {
        val count = view.adapter?.itemCount ?: 0
        if (count > 0) {
            val manager = view.layoutManager
            if (manager is LinearLayoutManager) {
                manager.smoothScrollToPosition(view, null, count)
            }
        }
    }
}
