package com.valvoza.teacher.ui.torvotra.im.ui

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext2.onClick
import app.ext2.toastText
import app.json.toJson
import com.flyco.tablayout.utils.UnreadMsgUtils
import com.flyco.tablayout.widget.MsgView
import com.tencent.cos.xml.transfer.TransferState
import com.valvoza.teacher.ui.torvotra.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.student.ui.bigclass.manager.PictureManagerController
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.im.bean.AtRefMessage
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage.MessageStatus
import com.valvoza.teacher.ui.torvotra.im.bean.TextInfoMessage
import com.valvoza.teacher.ui.torvotra.im.binder.ChatForumMyBinder
import com.valvoza.teacher.ui.torvotra.im.binder.ChatForumOtherBinder
import com.valvoza.teacher.ui.torvotra.im.dialog.ChatBottomInputDialog
import com.valvoza.teacher.ui.torvotra.im.toast.LiveIMToast
import com.valvoza.teacher.ui.torvotra.manager.ChatAtDataController
import com.valvoza.teacher.ui.torvotra.manager.ChatDataController
import com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.manager.QCloudOCSController
import com.valvoza.teacher.ui.torvotra.manager.collectChatMessages
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The room's chat: the lesson's history on entering, then one's own messages and the group's (ChatForumMyBinder /
 * ChatForumOtherBinder rows). One's own message shows at once as sending, then as sent or failed (the server's word
 * check, the IM group, then the server's record); the group's copy of it (the same sender) is not shown again.
 * 回复 on a message (its long-press menu) opens the chat input with it quoted, a long press on a writer's avatar with
 * "@name " filled in (ChatBottomInputDialog); a student's message offers
 * 禁言/取消禁言; the picture icon sends a picture (picked, uploaded to COS, then sent as a picture message).
 */
class LiveChatView {
    private val messages = ArrayList<ChatForumMessage>()
    private lateinit var list: RecyclerView
    private lateinit var input: EditText
    private lateinit var liveIM: LiveIM
    private lateinit var owner: LifecycleOwner
    private val cos = QCloudOCSController()

    /** The chat input for replies and @ (its send goes out as the @/quote message). */
    private val inputDialog by lazy { ChatBottomInputDialog(owner as FragmentActivity).apply { setSendCall { send(it.textInfoMessage.content, it.ref, it.at) } } }

    /** The send pipeline's parts (SendTextForAtMessage and the send handlers reach them). */
    internal val imClient get() = liveIM
    internal val presenter by lazy { ViewModelProviders.of(owner as FragmentActivity).get(LivePresenter::class.java) }
    internal val chatInfo = ChatInfo()
    internal val lifecycleOwner get() = owner

    /** A saved message's key: the room and the sender (as the messages' own keys are written), then the IM message's id. */
    class ChatInfo {
        fun idA() = LivePresenter.roomInfo.getRoomId()
        fun idB() = LivePresenter.roomInfo.userId
    }

    fun observe(activity: FragmentActivity, chatLayout: View, liveIM: LiveIM, toast: LiveIMToast, pictureManager: PictureManagerController) {
        this.liveIM = liveIM
        owner = activity
        cos.observe(activity)
        list = chatLayout.findViewById(R.id.rv_chat)
        list.layoutManager = LinearLayoutManager(chatLayout.context)
        list.adapter = MultiTypeAdapter(messages).apply {
            register(ChatForumMessage::class.java).to(
                ChatForumMyBinder({ true }, { m, _ -> send(m.content, m.ref) }, { m, _ -> inputDialog.showForReply(m) }, {}, { resend(it) }),
                ChatForumOtherBinder({ m, _ -> inputDialog.showForReply(m) }, { m, _ -> inputDialog.showForAt(m) }, ::wordText, { m, _ -> words(m) }, {}, {})
            ).withClassLinker { _, item -> if (item.isFromMy) ChatForumMyBinder::class.java else ChatForumOtherBinder::class.java }
        }
        ChatDataController.messageListener = ::add
        input = chatLayout.findViewById(R.id.et_chat)
        chatLayout.findViewById<View>(R.id.tv_chat_send).onClick {
            val text = input.text.toString().trim()
            if (text.isNotEmpty() && !ChatDataController.isBusy()) send(text, null)
        }
        activity.findViewById<View>(R.id.iv_chat_pic).onClick {
            pictureManager.selectPictures(activity, REQUEST_PICTURE) { paths -> paths.forEach(::sendImage) }
        }
        // the lesson's history, once the room's IM is signed in
        liveIM.mIMLoginSuccessLiveData.observe(activity) {
            activity.lifecycleScope.launch {
                flow { collectChatMessages() }.collect { history ->
                    // the page comes newest first; the chat lists it oldest first
                    messages.addAll(0, history.asReversed().map {
                        it.copy(isFromMy = it.userId == LivePresenter.roomInfo.userId).also { m -> m.ref = it.ref; m.canAppointToSpeak = it.canAppointToSpeak }
                    })
                    list.adapter?.notifyDataSetChanged()
                    list.scrollToPosition(messages.size - 1)
                }
            }
        }
    }

    /** The chat's badge: the messages that @ the lecturer, until the lecturer sends. */
    fun setMsgView(msgView: MsgView) {
        ChatAtDataController.atListener = { count -> if (count == 0) msgView.visibility = View.GONE else UnreadMsgUtils.show(msgView, count) }
    }

    /** A chat message of the room's group (text, @ or quote), with the message it quotes. */
    fun addAtRefMessage(data: AtRefMessage) {
        if (data.userId == LivePresenter.roomInfo.userId) return
        val message = data.getChatForumMessage().let { it.copy(isFromMy = false).also { m -> m.ref = it.ref } }
        add(message)
        if (LivePresenter.roomInfo.userId in data.atUserList) ChatAtDataController.addAtMessage(message)
    }

    /** A plain text of the room's group. */
    fun addTextInfoMessage(info: TextInfoMessage) = add(ChatForumMessage(trtcMsgId = info.msgId, content = info.content, isFromMy = false))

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

    /**
     * A text goes as a text message; with a quote or a member named (@), as the @/quote message (the text and the
     * quoted parts, the members named: those the chat input picked, else those whose "@name" the text holds).
     */
    private fun send(text: String, ref: ChatForumMessage?, at: List<UserInfo> = MemberDataController.getMemberAtData().filter { "@${it.nickname}" in text }) {
        val me = LivePresenter.roomInfo
        val bean = AtRefMessage(userId = me.userId, faceUrl = me.userAvatar, nickname = me.userNickname, content = text,
            allContent = toJson(listOf(AtRefMessage.Content(text))),
            atUserList = at.map { it.userId })
        ref?.let {
            bean.srcId = it.trtcMsgId.ifBlank { it.messageId } // a message of the history has only its kept id
            bean.srcUserId = it.userId
            bean.srcUserName = it.name
            bean.srcContent = toJson(if (it.isPureTextMessage()) listOf(AtRefMessage.Content(it.content)) else it.contentsForAtMessage.map { c ->
                AtRefMessage.Content(c.content, c.name, if (c.type == ChatForumMessage.ContentType.image) 101 else 100)
            })
        }
        val message = bean.getChatForumMessage().let { it.copy(isFromMy = true, role = UserInfo.Role.Teacher, status = MessageStatus.loading).also { m -> m.ref = it.ref } }
        message.imBean = bean.takeIf { ref != null || it.atUserList.isNotEmpty() }
        input.setText("")
        ChatAtDataController.clearAtMessages()
        add(message)
        sendMessage(message)
    }

    private fun resend(message: ChatForumMessage) {
        if (message.reSendType == ChatForumMessage.ResendType.Image) {
            val content = message.contentsForAtMessage[0].content
            if (File(content).exists()) cos.upload(File(content), SendImageCallback(this, "", message))
            else owner.lifecycleScope.launch { sendImageUploadStatus(TransferState.COMPLETED, content, "", message) }
        } else sendMessage(message)
    }

    private fun sendMessage(message: ChatForumMessage) {
        ChatDataController.setBusy(true)
        owner.lifecycleScope.launch {
            if (message.imBean != null) sendTextForAtMessage(message) else sendTextForPureMessage(message)
            update(message)
        }
    }

    /** A plain text: the word check, the IM group's text message, then the server's record. */
    private suspend fun sendTextForPureMessage(message: ChatForumMessage) {
        if (!verifyText(message.content)) message.status = MessageStatus.fail
        else suspendCancellableCoroutine<Unit> { continuation ->
            liveIM.sendTextMessage(message.content, PureMessageSuccessHandler(continuation, this, message, message.content),
                PureMessageFailureHandler(continuation, message))
        }
        message.reSendType = ChatForumMessage.ResendType.PureText
        ChatDataController.setBusy(false)
    }

    /** The server's word check: false when it refuses the text (its hint shows then). */
    internal suspend fun verifyText(text: String): Boolean = suspendCancellableCoroutine { continuation ->
        presenter.checkSensitive(text, { continuation.resume(true) }, {
            toastText(it.message)
            continuation.resume(false)
        })
    }

    /** A picture picked: it shows at once as sending, and goes up to COS. */
    private fun sendImage(path: String) {
        val me = LivePresenter.roomInfo
        val message = ChatForumMessage(userId = me.userId, name = me.userNickname, headUrl = me.userAvatar, role = UserInfo.Role.Teacher,
            contentsForAtMessage = mutableListOf(ChatForumMessage.Content(path, "")), status = MessageStatus.loading)
        add(message)
        cos.upload(File(path), SendImageCallback(this, path, message))
    }

    /** The picture's upload: once it is up, its address goes to the group as a picture message, then to the server's record. */
    suspend fun sendImageUploadStatus(status: TransferState, url: String, extra: String, message: ChatForumMessage) {
        message.reSendType = ChatForumMessage.ResendType.Image
        when (status) {
            TransferState.COMPLETED -> {
                message.contentsForAtMessage[0] = ChatForumMessage.Content(url, "")
                val me = LivePresenter.roomInfo
                val param = AtRefMessage(userId = me.userId, faceUrl = me.userAvatar, nickname = me.userNickname,
                    allContent = toJson(listOf(AtRefMessage.Content(url, type = 101)))).getJSON()
                val msgId = suspendCancellableCoroutine<String> { continuation ->
                    liveIM.sendCusMessage(LiveMessageParser.customMessageType().toString(), param,
                        SendImageResponseHandler(continuation, this, param), SendImageFailureHandler(continuation))
                }
                message.trtcMsgId = msgId
                message.status = if (msgId.isEmpty()) MessageStatus.fail else MessageStatus.complete
            }
            TransferState.FAILED -> message.status = MessageStatus.fail
            else -> return
        }
        update(message)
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

    private fun update(message: ChatForumMessage) {
        messages.indexOfFirst { it === message }.takeIf { it >= 0 }?.let { list.adapter?.notifyItemChanged(it) }
    }

    companion object {
        /** The request code of the chat's picture pick. */
        const val REQUEST_PICTURE = 0x31

        fun viewScope(view: LiveChatView) = view.owner.lifecycleScope

        fun presenterOf(view: LiveChatView) = view.presenter

        fun chatInfoOf(view: LiveChatView) = view.chatInfo

        fun ownerOf(view: LiveChatView) = view.owner
    }
}
