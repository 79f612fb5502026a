/*
 * A full-screen popup holds the chat input for a live class, with @-mention member picking, a
 * reply preview and a draft that is kept between openings. PanelSwitchHelper tracks keyboard
 * state, and the first time the keyboard appears the close, restore and send bindings are wired
 * once. Each text change runs extractNickname and updateMemberList, which filter members and size
 * a ScrollLayout sheet; picking a member rewrites the input and records the user in atUserList.
 * Dismissing, sending and showForAt all go through buildWaitSendMessage, which prunes stale
 * mentions; dismiss stores the result in the companion savedMessage, where a later opening
 * restores it. Callers register setSendCall and then open the popup with show, showForAt or
 * showForReply.
 */
package com.valvoza.student.ui.bigclass.im.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClickUtils
import app.ext2.clickDelay
import app.ext2.gone
import app.ext2.isGone
import app.ext2.isVisible
import app.ext2.toastText
import app.ext2.visible
import ui.dpFloatToPx
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.view.content.RelativeContentContainer
import com.jakewharton.rxbinding3.widget.textChanges
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage
import com.valvoza.student.ui.bigclass.im.bean.TextInfoMessage
import com.valvoza.student.ui.bigclass.im.bean.WaitSendMessage
import com.valvoza.student.ui.bigclass.im.binder.ChatForumSheetBinder
import com.valvoza.student.ui.bigclass.manager.MemberDataController
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.yinglan.scrolllayout.ScrollLayout
import com.yinglan.scrolllayout.content.ContentRecyclerView
import me.drakeet.multitype.MultiTypeAdapter
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("SetTextI18n")
class ChatBottomInputDialog(private val activity: Activity) : PopupWindow(activity) {
    /**
     * Invoked only from the send button, after the text was found non-blank; if no callback was
     * set, the built message goes nowhere.
     */
    private var sendCallback: ((WaitSendMessage) -> Unit)? = null

    private val atUserList = arrayListOf<UserInfo>()

    /**
     * Message being replied to; when non-null, refLayout is shown and the message is copied into
     * the ref of every built message.
     */
    private var refMessage: ChatForumMessage? = null

    /**
     * compareAndSet turns false into true only once, so later keyboard callbacks skip the bindings
     * and do not add another textChanges subscription each time.
     */
    private var initFired = AtomicBoolean(false)

    private var panelHelper: PanelSwitchHelper? = null

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.bigclass_dialog_chat_input, null, false)
        isFocusable = true
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        contentView = view
        panelHelper =
            PanelSwitchHelper.Builder(activity.window, contentView)
                .addPanelChangeListener {
                    // When no panel or keyboard remains, the popup closes unless the member sheet
                    // is visible, so hiding the keyboard while picking a mention keeps the dialog
                    // open.
                    onNone {
                        val scrollLayout = contentView.findViewById<ScrollLayout>(R.id.memberSheetScrollLayout)
                        if (scrollLayout.isGone()) {
                            dismiss()
                        }
                    }
                    // 各控件只在首次回调时初始化一次
                    onKeyboard {
                        if (initFired.compareAndSet(false, true)) {
                            bindCloseButton()
                            restoreInputState()
                            bindSendButton()
                        }
                    }
                }
                .build(false)
    }


    /**
     * The close icon clears only the reply, not the typed text. If no reply is set but the saved
     * draft carries one, the draft's reply preview is restored here.
     */
    private fun bindCloseButton() {
        val closeTextView = contentView.findViewById<ImageView>(R.id.close)
        ClickUtils.expandClickArea(closeTextView, 20)
        closeTextView.clickDelay {
            clearReplyState()
        }
        if (refMessage == null && savedMessage?.ref != null) {
            refMessage = savedMessage!!.ref!!
            bindReplyPreview(refMessage!!)
        }
    }

    /**
     * Runs after a successful send. It nulls the shared draft so the sent text is not restored
     * next time; setText("") also fires the text subscription, which hides the sheet.
     */
    private fun clearInput() {
        savedMessage = null
        clearReplyState()
        contentView.findViewById<EditText>(R.id.inputEt).setText("")
        atUserList.clear()
    }

    /**
     * 清除回复的内容
     */
    private fun clearReplyState() {
        refMessage = null
        contentView.findViewById<ConstraintLayout>(R.id.refLayout).gone()
        contentView.findViewById<TextView>(R.id.refName).text = ""
        contentView.findViewById<TextView>(R.id.refContent).text = ""
        // The reply layout adds 40dp to the sheet height, so the member sheet is recomputed once
        // that layout is hidden.
        updateMemberList(extractNickname(contentView.findViewById<EditText>(R.id.inputEt).text))
    }

    private fun bindSendButton() {
        val sendTs = contentView.findViewById<ShapeTextView>(R.id.sendTv)
        val inputEt = contentView.findViewById<EditText>(R.id.inputEt)
        ClickUtils.expandClickArea(sendTs, 10)
        // Any exception thrown while the sheet is updated is caught and discarded, which keeps
        // this subscription alive for later changes.
        inputEt.textChanges().subscribe {
            runCatching {
                if (it.isBlank()) {
                    contentView.findViewById<ScrollLayout>(R.id.memberSheetScrollLayout).gone()
                } else {
                    updateMemberList(extractNickname(it))
                }
            }
        }
        // Order matters: dismiss saves the current text as a draft, then clearInput nulls that
        // draft after the callback has received the message.
        sendTs.clickDelay {
            if (inputEt.text.toString().isBlank()) {
                toastText("不能发送空消息")
            } else {
                dismiss()
                val message = buildWaitSendMessage()
                sendCallback?.invoke(message)
                clearInput()
            }
        }
    }

    /**
     * 绑定回复item
     */
    private fun bindReplyPreview(message: ChatForumMessage) {
        contentView.findViewById<ConstraintLayout>(R.id.refLayout).visible()
        contentView.findViewById<TextView>(R.id.refName).text = message.name
        // Non-text messages are flattened to text parts plus " [图片] " for each image.
        // removeSurrounding strips spaces only when both ends have one, so " [图片] hi" stays
        // unchanged while " [图片] hi [图片] " becomes "[图片] hi [图片]".
        val contentTxt = if (message.isPureTextMessage()) {
            message.content
        } else {
            buildString {
                message.contentsForAtMessage.forEach {
                    when (it.type) {
                        ChatForumMessage.ContentType.text -> append(it.content)
                        ChatForumMessage.ContentType.image -> append(" [图片] ")
                        else -> Unit
                    }
                }
            }.removeSurrounding(" ", " ")
        }
        contentView.findViewById<TextView>(R.id.refContent).text = contentTxt
    }

    /**
     * 返回@的昵称前缀
     */
    private fun buildAtPrefix(nickname: CharSequence): String {
        // Keeps the text before the last '@' and appends "@nickname ". For example, "hello @ja"
        // with "jack" picked becomes "hello @jack ". The trailing space makes hasAtMention false,
        // which closes the sheet.
        return if (hasAtMention()) {
            ""
                .plus(contentView.findViewById<EditText>(R.id.inputEt).text.subSequence(0, getAtIndex()).toString())
                .plus("@")
                .plus(nickname)
                .plus(" ")
        } else {
            ""
        }
    }

    /**
     * 截取文本中@后到空格的文本
     * @return: @后到第一个空格之间的昵称，不满足条件时返回空串
     */
    private fun extractNickname(content: CharSequence): String {
        // Positions come from getAtIndex on the EditText, not from content; callers pass that same
        // text. For example, "hi @an" gives "an", and "hi @" gives "", which lists all members.
        return if (content.isBlank() || !hasAtMention()) {
            ""
        } else {
            // @后开始到空格
            var i = 0
            // Counts characters from the '@' up to the first space or the end of the text.
            while ((getAtIndex() + i < content.length) && (content[getAtIndex() + i] != ' ')) {
                i++
            }
            content.subSequence((getAtIndex() + 1), (getAtIndex() + i)).toString()
        }
    }

    /**
     * 获取输入框内最后一个@所在index
     */
    private fun getAtIndex(): Int {
        // Returns -1 when there is no '@'; callers use it only after hasAtMention has confirmed
        // one.
        return contentView.findViewById<EditText>(R.id.inputEt).text.lastIndexOf('@')
    }

    /**
     * 判断输入框内容按空格分隔后的最后一段是否包括@
     */
    private fun hasAtMention(): Boolean {
        // A trailing space makes the last segment empty, so "@ann " no longer counts as an active
        // mention.
        return contentView.findViewById<EditText>(R.id.inputEt).text.split(" ").last()
            .contains("@")
    }

    private fun getMemberList(): List<UserInfo> {
        return MemberDataController.getMemberForSend
    }

    /**
     * 更新群成员列表
     * @param keyword: 搜索群成员的关键字
     */
    private fun updateMemberList(keyword: String) {
        // Visibility is set before the early return, so the sheet hides whenever there is no
        // active mention.
        contentView.findViewById<ScrollLayout>(R.id.memberSheetScrollLayout).visible(
            hasAtMention()
        )
        if (!hasAtMention()) {
            return
        }
        // A blank keyword lists every member; otherwise nicknames are matched by case-insensitive
        // substring.
        val dataList = if (keyword.isBlank()) {
            getMemberList()
        } else {
            getMemberList().filter { it.nickname.contains(keyword, ignoreCase = true) }
        }
        // Rows are 40dp each, capped at three. Add 15dp for the header and 40dp if the reply
        // preview shows. For example, five matches with a reply give 120+15+40 = 175dp, converted
        // to px; the exit offset equals this maximum.
        val listHeight = (40f.dpFloatToPx * dataList.size).coerceAtMost(40f.dpFloatToPx * 3)
        val textViewHeight = 15f.dpFloatToPx
        var maxOffset = listHeight + textViewHeight
        val isShowReplyLayout = contentView.findViewById<ConstraintLayout>(R.id.refLayout).isVisible()
        if (isShowReplyLayout) {
            maxOffset += 40f.dpFloatToPx
        }
        contentView.findViewById<ScrollLayout>(R.id.memberSheetScrollLayout).setMinOffset(0)
        contentView.findViewById<ScrollLayout>(R.id.memberSheetScrollLayout).setMaxOffset(maxOffset)
        contentView.findViewById<ScrollLayout>(R.id.memberSheetScrollLayout).setExitOffset(maxOffset)
        contentView.findViewById<ScrollLayout>(R.id.memberSheetScrollLayout).setIsSupportExit(true)
        // Tapping the content area dismisses the popup, which also saves the draft.
        contentView.findViewById<RelativeContentContainer>(R.id.ContentContainer).setOnClickListener {
            dismiss()
        }
        val recycleView = contentView.findViewById<ContentRecyclerView>(R.id.memberSheetRecyclerView)
        // The adapter is created once. A pick replaces the input with buildAtPrefix, moves the
        // cursor to the end and adds the user only if not already listed.
        if (recycleView.adapter == null) {
            val adapter = MultiTypeAdapter()
            adapter.register(UserInfo::class.java, ChatForumSheetBinder { item, _ ->
                contentView.findViewById<EditText>(R.id.inputEt).setText(buildAtPrefix(item.nickname))
                contentView.findViewById<EditText>(R.id.inputEt)
                    .setSelection(contentView.findViewById<EditText>(R.id.inputEt).length())
                // 避免重复添加同一个@用户
                if (!atUserList.contains(item)) {
                    atUserList.add(item)
                }
            })
            recycleView.layoutManager = LinearLayoutManager(contentView.context)
            recycleView.adapter = adapter
        }
        (recycleView.adapter as MultiTypeAdapter).apply {
            // The whole list is replaced and fully redrawn on each update.
            items = dataList
            notifyDataSetChanged()
        }
        contentView.findViewById<ScrollLayout>(R.id.memberSheetScrollLayout).scrollToOpen()
    }

    private fun pruneAtUsers() {
        // 最终发送的数据需要对@进行复审
        val it = atUserList.iterator()
        while (it.hasNext()) {
            val next = it.next()
            if (!contentView.findViewById<EditText>(R.id.inputEt).text.contains("@${next.nickname}")) {
                it.remove()
            }
        }
    }

    /**
     * Called on dismiss, on send and by showForAt. The message id is empty and the sender fields
     * come from LivePresenter; ref is assigned only when a reply is set.
     */
    private fun buildWaitSendMessage(): WaitSendMessage {
        pruneAtUsers()
        val waitSendMessage = WaitSendMessage().also {
            it.at = atUserList
        }
        // 文本消息
        val textMessage = TextInfoMessage(
            id = "",
            userId = LivePresenter.getLivePresenter().wxUserId,
            nickname = LivePresenter.getLivePresenter().nickName,
            headImgUrl = LivePresenter.getLivePresenter().headImage,
            content = contentView.findViewById<EditText>(R.id.inputEt).text.toString()
        )
        waitSendMessage.textInfoMessage = textMessage
        if (refMessage != null) {
            waitSendMessage.ref = refMessage
        }
        return waitSendMessage
    }

    /**
     * Lives in the companion, so the draft is shared by every instance of this dialog.
     */
    companion object {
        /**
         * 暂存尚未发送的消息(包括输入内容、@列表和回复引用)，再次打开时用于恢复
         */
        var savedMessage: WaitSendMessage? = null
    }

    /**
     * Copies the saved mentions without duplicates and restores the text with the cursor at the
     * end. setText fires the text subscriptions, which can reopen the sheet if the text ends in an
     * active mention.
     */
    private fun restoreInputState() {
        val inputEditText = contentView.findViewById<EditText>(R.id.inputEt)
        val sendTvIcon = contentView.findViewById<FrameLayout>(R.id.sendTvLayout)
        bindInputWatcher(inputEditText, sendTvIcon)
        savedMessage?.let {
            it.at?.forEach { user ->
                if (!atUserList.contains(user)) {
                    atUserList.add(user)
                }
            }
            inputEditText.setText(it.textInfoMessage.content)
            // 将光标移动到文本末尾
            inputEditText.setSelection(it.textInfoMessage.content.length)
        }
    }

    private fun bindInputWatcher(input: EditText, sendButton: View) {
        input.textChanges().subscribe(InputWatcher(sendButton))
    }

    /**
     * 设置发送消息回调
     * @param send: 回调函数
     */
    fun setSendCall(send: (content: WaitSendMessage) -> Unit) {
        this.sendCallback = send
    }

    /**
     * The popup is placed at (0,0) over the decor view; the switch to keyboard state is posted 200
     * ms later rather than made at once.
     */
    fun show() {
        val decorView = activity.window.decorView
        showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0)
        decorView.postDelayed({
            panelHelper?.toKeyboardState()
        }, 200L)
    }

    /**
     * 展示@
     */
    fun showForAt(at: ChatForumMessage) {
        // The user is added only when the controller finds one. The input then becomes "@name "
        // and is saved as the draft before show, so the first keyboard callback restores it.
        val userInfo = MemberDataController.getMember(at.userId)
        if (userInfo != null) {
            atUserList.add(userInfo)
        }
        contentView.findViewById<EditText>(R.id.inputEt).setText("@${at.name} ")
        contentView.findViewById<EditText>(R.id.inputEt)
            .setSelection(contentView.findViewById<EditText>(R.id.inputEt).length())
        //切换窗口需要保存当前的信息
        savedMessage = buildWaitSendMessage()
        show()
    }

    /**
     * 回复/ 评论
     */
    fun showForReply(ref: ChatForumMessage) {
        // Replies to a teacher or an assistant open with the preview only; replies to anyone else
        // also prefill an @-mention through showForAt.
        this.refMessage = ref
        bindReplyPreview(ref)
        val userId = ref.userId
        // 判断是否为讲师或者助教
        if (LivePresenter.getLivePresenter().isTeacherScene(userId) || LivePresenter.getLivePresenter()
                .isAssistantScene(userId)
        ) {
            show()
        } else {
            showForAt(ref)
        }
    }

    /**
     * The draft is saved on every call, including when the panel helper consumes the back action
     * and the popup stays open.
     */
    override fun dismiss() {
        savedMessage = buildWaitSendMessage()
        if (panelHelper?.hookSystemBackByPanelSwitcher() == true) {
            return
        }
        super.dismiss()
    }
}
