/*
 * Builds the room's message list inside a host view. MessagePanel adds a RecyclerView and wraps it
 * in a MessageList, whose MessageListAdapter holds the rows. Each attached component registers how
 * its row class is bound and may add rows. Rows are only appended at the end, and AutoScrollHelper
 * follows them on the RecyclerView.
 */
package com.valvoza.teacher.ui.galmenix.common.message

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.requireActivity
import app.live.scene.SceneComponent
import com.valvoza.teacher.ui.galmenix.common.message.components.NoticeMessageComponent
import com.valvoza.teacher.ui.galmenix.common.message.components.TextMessageComponent
import com.valvoza.teacher.ui.galmenix.common.message.components.TypedMessageComponent
import app.chat.list.AutoScrollHelper
import me.drakeet.multitype.MultiTypeAdapter

/** The room's message list area: the notice and the room's text messages, newest last. */
class MessagePanel(val view: View) : SceneComponent() {
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        // The host view must be a ViewGroup, because the list is added to it as a full-size child.
        val listView = RecyclerView(view.context).apply { layoutManager = LinearLayoutManager(context) }
        (view as ViewGroup).addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        MessageList(liveContext, listView).apply {
            // Each attach registers that component's row class with the adapter and, if the
            // component was set up for it, starts listening to the room's messages.
            attach(NoticeMessageComponent(liveContext.requireActivity()))
            attach(TextMessageComponent())
        }
    }
}

/** The rows of a message list. */
class MessageListAdapter : MultiTypeAdapter(mutableListOf<Any>()) {
    /**
     * The adapter was created with a mutable list, so casting items back lets rows be edited in
     * place.
     */
    @Suppress("UNCHECKED_CAST")
    private val rows get() = items as MutableList<Any>

    fun addItem(item: Any) {
        rows.add(item)
        // The index is size - 1 after the add: with 3 rows, the new item lands at index 3 and only
        // that insertion is announced.
        notifyItemInserted(rows.size - 1)
    }

    fun removeItem(item: Any) {
        // indexOf compares with equals, so the first equal item is removed; an item that is not
        // present is ignored.
        val index = rows.indexOf(item)
        if (index < 0) return
        rows.removeAt(index)
        notifyItemRemoved(index)
    }
}

/** A room's message list: its components make the rows, new rows scroll into view. */
class MessageList(val liveContext: LiveContext, listView: RecyclerView) {
    val adapter = MessageListAdapter()

    init {
        listView.adapter = adapter
        // The helper is created on listView and not kept in a field.
        AutoScrollHelper(listView)
    }

    fun attach(component: TypedMessageComponent<*>) = component.attach(this)

    fun addMessage(message: Any) = adapter.addItem(message)
}
