package com.valvoza.teacher.ui.galmenix.common.message.components

import androidx.annotation.LayoutRes
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.imController
import app.galmenix.scene.roomInfo
import app.live.message3.LiveCustomMessage
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.teacher.ui.galmenix.common.message.MessageList
import com.valvoza.teacher.ui.galmenix.common.message.MessageListAdapter
import kotlin.reflect.KClass

/**
 * One kind of row of the room's message list: rows of [messageClass] are bound in [layoutId] by [onBindMessage].
 * A component that [setup] marks makes its rows from the room's IM messages ([onCreateMessage]; null makes none).
 */
open class TypedMessageComponent<T : Any>(private val messageClass: KClass<T>, @LayoutRes private val layoutId: Int) {
    private lateinit var list: MessageList
    private var fromMessages = false

    val context: LiveContext get() = list.liveContext
    val adapter: MessageListAdapter get() = list.adapter

    /** Rows of this component come from the room's messages. */
    fun setup() {
        fromMessages = true
    }

    /** Joins the list: registers the row binding, then listens to the room's messages if [setup] asked. */
    fun attach(list: MessageList) {
        this.list = list
        adapter.register(messageClass.java, object : MultiTypeBinder<T>(layoutId) {
            override fun AdapterHolder.onBindData(item: T, position: Int) = onBindMessage(this, item, position)
        })
        if (fromMessages) context.imController.handleCustomMessage(Int.MAX_VALUE) { type, message ->
            onCreateMessage(type, message)?.let { list.addMessage(it) }
        }
        onAttach()
    }

    open fun onAttach() {}

    open fun onCreateMessage(contentType: Int, message: LiveCustomMessage): T? = null

    open fun onBindMessage(holder: LayoutContainerViewHolder, message: T, position: Int) {}

    fun messageList(): MessageList = list

    fun liveComponent(): LiveContext = context

    fun findRoomInfo(liveContext: LiveContext) = liveContext.roomInfo
}
