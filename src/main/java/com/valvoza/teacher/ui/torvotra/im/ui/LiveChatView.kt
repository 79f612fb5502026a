package com.valvoza.teacher.ui.torvotra.im.ui

import android.view.View
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext2.onClick
import app.ext2.toastText
import app.json.toJson
import com.valvoza.teacher.ui.torvotra.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.im.bean.AtRefMessage
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage
import com.valvoza.teacher.ui.torvotra.im.binder.ChatForumMyBinder
import com.valvoza.teacher.ui.torvotra.im.binder.ChatForumOtherBinder
import com.valvoza.teacher.ui.torvotra.manager.ChatDataController
import com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The room's chat: one's own messages and the group's (ChatForumMyBinder / ChatForumOtherBinder rows).
 * One's own message shows once its send succeeds; the group's copy of it (the same sender) is not shown
 * again. 回复 on a message quotes it in the next message sent; a student's message offers 禁言/取消禁言.
 */
class LiveChatView {
    private val messages = ArrayList<ChatForumMessage>()
    private lateinit var list: RecyclerView
    private lateinit var input: EditText
    private lateinit var liveIM: LiveIM
    private lateinit var owner: LifecycleOwner

    /** The message the next one sent quotes. */
    private var quoted: ChatForumMessage? = null

    fun observe(chatLayout: View, liveIM: LiveIM) {
        this.liveIM = liveIM
        owner = chatLayout.context as LifecycleOwner
        list = chatLayout.findViewById(R.id.rv_chat)
        list.layoutManager = LinearLayoutManager(chatLayout.context)
        list.adapter = MultiTypeAdapter(messages).apply {
            register(ChatForumMessage::class.java).to(
                ChatForumMyBinder({ true }, { m, _ -> send(m.content, m.ref) }, { m, _ -> quote(m) }, {}, { send(it.content, it.ref) }),
                ChatForumOtherBinder({ m, _ -> quote(m) }, { m, _ -> input.append("@${m.name} ") }, ::wordText, { m, _ -> words(m) }, {}, {})
            ).withClassLinker { _, item -> if (item.isFromMy) ChatForumMyBinder::class.java else ChatForumOtherBinder::class.java }
        }
        ChatDataController.messageListener = ::add
        input = chatLayout.findViewById(R.id.et_chat)
        chatLayout.findViewById<View>(R.id.tv_chat_send).onClick {
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) send(text, quoted)
        }
    }

    /** A chat message of the room's group (text, @ or quote), with the message it quotes. */
    fun addAtRefMessage(data: AtRefMessage) {
        if (data.userId == LivePresenter.roomInfo.userId) return
        add(data.getChatForumMessage().let { it.copy(isFromMy = false).also { m -> m.ref = it.ref } })
    }

    /** A member's chat switched on or off: when it is this user, the input follows it. */
    fun updateUserChatEnable(isEnable: Boolean, userId: String) {
        if (userId == LivePresenter.roomInfo.userId) input.isEnabled = isEnable
    }

    /** A member's rewards changed: the member list's cup count follows. */
    fun updateRewardCount(userId: String, count: Int) = MemberDataController.updateMemberData(userId, count)

    /** A message revoked: its row leaves the chat. */
    fun handleRealId(realId: String) {
        val i = messages.indexOfFirst { it.trtcMsgId == realId }.takeIf { it >= 0 } ?: return
        messages.removeAt(i)
        list.adapter?.notifyItemRemoved(i)
    }

    private fun quote(message: ChatForumMessage) {
        quoted = message
        input.hint = "回复 ${message.name}"
    }

    /** A text goes as a text message; with a quote, as the @/quote message (the text and the quoted parts). */
    private fun send(text: String, ref: ChatForumMessage?) {
        val me = LivePresenter.roomInfo
        val bean = AtRefMessage(userId = me.userId, faceUrl = me.UserAvatar, nickname = me.UserNickname, content = text,
            allContent = toJson(listOf(AtRefMessage.Content(text))))
        ref?.let {
            bean.srcId = it.trtcMsgId
            bean.srcUserId = it.userId
            bean.srcUserName = it.name
            bean.srcContent = toJson(if (it.isPureTextMessage()) listOf(AtRefMessage.Content(it.content)) else it.contentsForAtMessage.map { c ->
                AtRefMessage.Content(c.content, c.name, if (c.type == ChatForumMessage.ContentType.image) 101 else 100)
            })
        }
        val sent = { _: org.json.JSONObject ->
            add(bean.getChatForumMessage().let { it.copy(isFromMy = true).also { m -> m.ref = it.ref } })
            input.setText("")
            input.hint = ""
            quoted = null
        }
        if (ref == null) liveIM.sendTextMessage(text, sent, { toastText(it) })
        else liveIM.sendCusMessage(LiveMessageParser.customMessageType().toString(), bean.getJSON(), sent, { toastText(it) })
    }

    /** 禁言 for a student who may chat, 取消禁言 for one who may not. */
    private fun wordText(message: ChatForumMessage) =
        if (MemberDataController.findUserByUserId(message.userId)?.isAuthTalk == false) "取消禁言" else "禁言"

    private fun words(message: ChatForumMessage) {
        val member = MemberDataController.findUserByUserId(message.userId) ?: return
        owner.lifecycleScope.launch { IMBroadcastController.words(member) }
    }

    private fun add(message: ChatForumMessage) {
        messages.add(message)
        list.adapter?.notifyItemInserted(messages.size - 1)
        list.scrollToPosition(messages.size - 1)
    }
}
