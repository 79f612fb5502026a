package com.valvoza.teacher.ui.torvotra.im.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext2.onClick
import app.ext2.toastText
import com.valvoza.student.ui.bigclass.im.LiveIM
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.im.bean.AtRefMessage

/**
 * The room's chat: the group's text messages as "name：text". One's own message shows once its send
 * succeeds; the group's copy of it (the same sender) is not shown again.
 */
class LiveChatView {
    private val messages = ArrayList<String>()
    private lateinit var list: RecyclerView

    fun observe(chatLayout: View, liveIM: LiveIM) {
        list = chatLayout.findViewById(R.id.rv_chat)
        list.layoutManager = LinearLayoutManager(chatLayout.context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = messages.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { setTextColor(-1) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = messages[position]
            }
        }
        val input = chatLayout.findViewById<EditText>(R.id.et_chat)
        chatLayout.findViewById<View>(R.id.tv_chat_send).onClick {
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) liveIM.sendTextMessage(text, { profile ->
                add(profile.optString("nick"), text)
                input.setText("")
            }, { toastText(it) })
        }
    }

    /** A chat message of the room's group (text, @ or quote); a quoted message shows under it as 「name：quote」. */
    fun addAtRefMessage(data: AtRefMessage) {
        if (data.userId == LivePresenter.roomInfo.userId) return
        val message = data.getChatForumMessage()
        add(message.name, message.content + (message.ref?.let { "\n「${it.name}：${it.refContent}」" } ?: ""))
    }

    private fun add(name: String, text: String) {
        messages.add("$name：$text")
        list.adapter?.notifyItemInserted(messages.size - 1)
        list.scrollToPosition(messages.size - 1)
    }
}
