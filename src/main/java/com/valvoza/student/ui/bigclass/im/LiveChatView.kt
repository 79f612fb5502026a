package com.valvoza.student.ui.bigclass.im

import app.text.strings.nonBlankOrNull
import app.ui.bigclass.im.ErrorDialogObserver
import app.ui.bigclass.im.ErrorHintObserver
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage.MessageStatus
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage.ResendType
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.student.ui.bigclass.manager.ChatDataController
import com.valvoza.student.ui.bigclass.manager.MemberDataController
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import kotlin.coroutines.resume
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.bigclass.room.RoomInfo
import app.ext2.onClick
import app.json.getGson
import com.flyco.tablayout.SlidingTabLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.im.bean.AtRefMessage
import com.valvoza.student.ui.bigclass.im.bean.WaitSendMessage
import com.valvoza.student.ui.bigclass.im.dialog.ChatBottomInputDialog
import app.json.toJson
import androidx.lifecycle.Observer
import com.valvoza.student.ui.bigclass.im.message.AtRefMessageToken
import com.valvoza.student.ui.bigclass.im.ui.ForumFragment
import com.valvoza.student.ui.bigclass.im.ui.MemberFragment
import com.valvoza.student.ui.bigclass.manager.ChatAtDataController
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The room's chat: the forum page (the group's messages) and the input under it. A message of
 * one's own shows at once as sending, then as sent or failed (the server's sensitive-word check
 * first, then the IM group, then the server's record).
 */
class LiveChatView(
    private val activity: FragmentActivity,
    private val chatLayout: View,
    private val presenter: LivePresenter,
    private val chatService: LiveIM
) {
    private val lifecycleOwner: LifecycleOwner get() = activity
    private val roomInfo: RoomInfo get() = LivePresenter.roomInfo

    /** The input for a reply to a message or an @ of its writer. */
    private val inputDialog by lazy { ChatBottomInputDialog(activity).apply { setSendCall { send(it) } } }

    init {
        ChatDataController.clear()
        com.valvoza.student.ui.bigclass.manager.MemberDataController.clearObservers()
        chatLayout.findViewById<SlidingTabLayout>(R.id.chatTab).setViewPager(
            chatLayout.findViewById<QMUIViewPager>(R.id.chatPager),
            arrayOf(activity.getString(R.string.bigclass_chat_forum), activity.getString(R.string.bigclass_chat_members)),
            activity, arrayListOf(ForumFragment(), MemberFragment())
        )
        val input = chatLayout.findViewById<EditText>(R.id.et_chat_input)
        chatLayout.findViewById<View>(R.id.tv_chat_send).onClick {
            val text = input.text.toString().trim()
            if (text.isNotEmpty() && !ChatDataController.isSending) {
                input.setText("")
                send(text)
            }
        }
        ForumFragment.resetState()
        ForumFragment.quoteMessage.observe(lifecycleOwner, Observer { inputDialog.showForReply(it) })
        ForumFragment.contentMessage.observe(lifecycleOwner, Observer { inputDialog.showForAt(it) })
    }

    /**
     * A message from the chat input: one that @s no one and replies to nothing goes as plain text,
     * any other as an @/quote message (its text one text piece, the quoted message's pieces as its source).
     */
    fun send(wait: WaitSendMessage) {
        val text = wait.textInfoMessage.content
        val ref = wait.ref ?: if (wait.at.isEmpty()) return send(text) else null
        val bean = AtRefMessage(
            userId = roomInfo.userId, faceUrl = roomInfo.UserAvatar, nickname = roomInfo.UserNickname, content = text,
            atUserList = wait.at.map { it.userId },
            allContent = listOf(AtRefMessage.Content(text, "", 100)).toJson(),
            srcContent = ref?.let { it.imBean?.allContent?.ifBlank { null } ?: listOf(AtRefMessage.Content(it.content, "", 100)).toJson() } ?: "",
            srcId = ref?.trtcMsgId?.ifBlank { ref.messageId } ?: "", srcUserName = ref?.name ?: "", srcUserId = ref?.userId ?: ""
        )
        val built = bean.getChatForumMessage()
        val message = built.copy(status = MessageStatus.loading).also { it.ref = built.ref; it.imBean = bean }
        ChatDataController.setSending(true)
        ChatDataController.addMessage(message)
        activity.lifecycleScope.launch {
            sendTextForAtMessage(message)
            ChatDataController.notifyChanged(false)
        }
    }

    /** Sends a plain text message: it shows at once as sending. */
    fun send(text: String) {
        val message = ChatForumMessage(
            userId = roomInfo.userId, name = roomInfo.UserNickname, headUrl = roomInfo.UserAvatar,
            content = text, role = LivePresenter.userInfo.role, status = MessageStatus.loading
        )
        ChatDataController.setSending(true)
        ChatDataController.addMessage(message)
        activity.lifecycleScope.launch {
            sendTextForPureMessage(text, message)
            ChatDataController.notifyChanged(false)
        }
    }

    /**
     * A chat message of the group (text, or an @/quote message): one's own comes back from the
     * group and is already shown; one that names the user marks the forum's @ hint.
     */
    fun onMessage(data: JSONObject) {
        val bean = getGson(true).fromJson<AtRefMessage>(data.toString(), AtRefMessageToken().type) ?: return
        if (bean.userId == roomInfo.userId) return
        val received = bean.getChatForumMessage()
        val message = received.copy(isFromMy = false).also { it.ref = received.ref; it.imBean = bean }
        ChatDataController.addMessage(message)
        if (roomInfo.userId in bean.atUserList) ChatAtDataController.setAtMessage(message)
    }

    /** The member's rewards, as the member list shows them. */
    fun updateRewardCount(userId: String, count: Int) {
        MemberDataController.getMemberInfo(userId)?.cupNum = count
        MemberDataController.refreshMembers()
    }

    /** The server's sensitive-word check: false when it refuses the text (the hint shows then). */
    private suspend fun sensitiveCheck(text: String): Boolean = suspendCancellableCoroutine { continuation ->
        presenter.checkSensitive(text, { continuation.resume(true) }, SensitiveCheckErrorHandler(continuation, this, text))
    }

    companion object {
        fun contextOf(view: LiveChatView): Context = view.activity

        fun chatLayoutOf(view: LiveChatView) = view.chatLayout
    }


    /**
     * Sends an @-mention as a custom IM message. The resend type and sending flag below are set
     * whether the sensitive check fails or the send callback resumes.
     */
    private suspend fun sendTextForAtMessage(message: ChatForumMessage) {
        // removeSuffix drops only one trailing space, e.g. "hi @Tom  " becomes "hi @Tom ".
        var textContent = message.content.removeSuffix(" ")
        if (!sensitiveCheck(textContent)) {
            message.status = MessageStatus.fail
        }else{
            // An @ message must carry imBean; the !! throws if it is null.
            val imBean = message.imBean!!
            // Waits for the IM send callback before finishing the send
            suspendCancellableCoroutine<Unit> { continuation ->
                chatService.sendCusMessage(
                    LiveMessageParser.customMessageType().toString(),
                    imBean.getJSON(),
                    { jsonObject ->
                        val messageId = jsonObject.optString("msg_id")
                        // Keeps the text after the last dash, e.g. "a-b-c" gives "c"; an id with
                        // no dash is kept whole.
                        val msgId = messageId.split("-").last()
                        messageId.nonBlankOrNull()?.let {
                            message.trtcMsgId = messageId
                            message.status = MessageStatus.complete
                            // Key: room id, session id and the last part of the IM message id
                            presenter.msgSave(
                                "${roomInfo.roomId}-${roomInfo.sessionId}-$msgId",
                                imBean.allContent,
                                true,
                                JSONArray().apply {
                                    imBean.atUserList.forEach {
                                        put(it)
                                    }
                                },
                                message.ref?.messageId ?: "",
                                message.ref?.content ?: "",
                                message.ref?.name ?: "",
                                message.ref?.userId ?: ""
                            ).observe(lifecycleOwner, ErrorDialogObserver.instance)
                            continuation.resume(Unit)
                        } ?: run {
                            message.status = MessageStatus.fail
                            continuation.resume(Unit)
                        }
                    },
                    {
                        // The failure path also resumes, so the code after the suspension still
                        // clears the sending flag.
                        message.status = MessageStatus.fail
                        continuation.resume(Unit)
                    }
                )
            }
        }
        // Recorded so a failed message can be resent through the same kind of send.
        message.reSendType = ResendType.AtMessage
        ChatDataController.setSending(false)
    }
    /**
     * Plain-text version of the @ send. It uses the same msg_id handling and the same cleanup at
     * the end.
     */
    private suspend fun sendTextForPureMessage(
        textContent: String,
        message: ChatForumMessage
    ) {
        if (!sensitiveCheck(textContent)) {
            message.status = MessageStatus.fail
        } else {
            // Waits for the IM send callback before finishing the send
            suspendCancellableCoroutine<Unit> { continuation ->
                chatService.sendTextMessage(
                    textContent,
                    { jsonObject ->
                        val messageId = jsonObject.optString("msg_id")
                        val msgId = messageId.split("-").last()
                        messageId.nonBlankOrNull()?.let {
                            message.trtcMsgId = messageId
                            message.status = MessageStatus.complete
                            // Key: room id, session id and the last part of the IM message id
                            presenter.msgSave(
                                "${roomInfo.roomId}-${roomInfo.sessionId}-$msgId",
                                textContent
                            ).observe(lifecycleOwner, ErrorHintObserver.instance)
                            continuation.resume(Unit)
                        } ?: run {
                            message.status = MessageStatus.fail
                            continuation.resume(Unit)
                        }

                    },
                    {
                        message.status = MessageStatus.fail
                        continuation.resume(Unit)
                    }
                )
            }
        }
        // Set after both success and failure, so a retry uses the plain-text path.
        message.reSendType = ResendType.PureText
        ChatDataController.setSending(false)
    }
}
