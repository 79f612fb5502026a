/*
 * A full-screen popup for composing a chat message: typing, mentioning members with '@', quoting a
 * message being replied to, and handing the built message to a send callback. Control runs through
 * PanelSwitchHelper. show() asks it for the keyboard, and the first keyboard event wires the quote
 * area, restores the saved draft and sets up the send button. When all panels close, the popup
 * dismisses itself unless the member sheet is open. The draft is kept in the companion's
 * pendingMessage, which each dismiss() rebuilds from the current text, mentions and quote, and a
 * successful send clears. Mentioned users are kept in atUserInfo and pruned before every build.
 */
package com.valvoza.teacher.ui.torvotra.im.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext2.gone
import app.ext2.isGone
import app.ext2.isVisible
import app.ext2.onClick
import app.ext2.toastText
import app.ext2.visible
import app.ext2.visibleOrGone
import com.effective.android.panel.PanelSwitchHelper
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage
import com.valvoza.teacher.ui.torvotra.im.bean.TextInfoMessage
import com.valvoza.teacher.ui.torvotra.im.bean.WaitSendMessage
import com.valvoza.teacher.ui.torvotra.im.binder.ChatForumSheetBinder
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.blankj.utilcode.util.ClickUtils
import com.jakewharton.rxbinding3.widget.textChanges
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.synthetic.main.tbigclass_dialog_chat_input.view.*
import me.drakeet.multitype.MultiTypeAdapter
import ui.dpFloatToPx

@SuppressLint("SetTextI18n")
class ChatBottomInputDialog(private val activity: Activity) : PopupWindow(activity) {

    companion object {
        /**
         * Shared by every instance of the class, so a draft outlives the popup and is put back by
         * restoreInputText on the next first keyboard event; null means no draft.
         */
        var pendingMessage: WaitSendMessage? = null
    }

    /**
     * Makes the keyboard-time setup run once per instance; running it again would subscribe the
     * text listeners a second time. It is never reset.
     */
    private var initFired = AtomicBoolean(false)
    private var panelHelper: PanelSwitchHelper? = null
    private var sendCallback: ((WaitSendMessage) -> Unit)? = null
    /**
     * Set by showForReply or taken from the draft, and cleared by clearRefLayout; buildSendMessage
     * copies it into the outgoing message only when it is non-null.
     */
    private var refMessage: ChatForumMessage? = null
    /**
     * Members chosen for mention. Picks from the sheet and restoreInputText skip users already
     * present, but showForAt adds without that check.
     */
    private val atUserInfo = ArrayList<UserInfo>()

    init {

        val root = LayoutInflater.from(activity).inflate(R.layout.torvotra_dialog_chat_input, null, false)
        isFocusable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets the keyboard open over this popup
        // and shrink it, instead of the keyboard being hidden behind it.
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        contentView = root
        panelHelper = PanelSwitchHelper.Builder(activity.window, contentView)
                .addPanelChangeListener {
                    // Hiding the keyboard while the member sheet is visible keeps the popup open,
                    // so the user can still pick a name.
                    onNone {
                        val scrollLayout = contentView.memberSheetScrollLayout
                        if (scrollLayout.isGone()) {
                            dismiss()
                        }
                    }
                    onKeyboard {
                        // 只在第一次触发时初始化各区域
                        if (initFired.compareAndSet(false, true)) {
                            // Because restoreInputText runs before sendLayout, the restored text
                            // is already set when sendLayout subscribes to textChanges.
                            // textChanges also emits the current text on subscribe, so a draft
                            // ending in "@to" reopens the filtered member sheet at once.
                            refreshRefLayout()
                            restoreInputText()
                            sendLayout()
                        }
                    }
                }
                .build(false)
    }

    private fun inputLayoutAnim(et: EditText, inputBtnAnimView: View) {
        et.textChanges()
                .subscribe {
                    // 根据输入内容切换发送按钮的状态
                    inputBtnAnimView.alpha = if (it.isBlank()) 0.5f else 1f
                }
    }

    /**
     * 输入内容的最后一段是否包含@符号
     */
    private fun hasAtMention() = getInputText().split(" ").last().contains("@")

    private fun reMatchAtUserFromInput() {
        val iterator = atUserInfo.iterator()

        // A chosen user whose "@nickname" is no longer in the input is dropped before sending.
        while (iterator.hasNext()) {
            if (!getInputText().contains("@${iterator.next().nickname}")) {
                iterator.remove()
            }
        }
    }

    // 成员列表查询数据集
    private val memberList: List<UserInfo>
        get() {
            // Read fresh from the controller on each access, so the sheet always lists the
            // controller's current members.
            return MemberDataController.instance.getMemberAtData()
        }

    /**
     * @ 相关的一系列的功能
     *  1.@ 成员的查询
     *  2.@ 点击某人的反应
     *  3.@符号对文字输入的效果：如果 @符号存在,自适应到 @符号的左边
     */
    // 一旦输入了@符号就会出一个成员列表
    private fun memberListLayout(nameKeyword: String) {
        // The sheet is shown only while the last space-separated segment holds '@'. Names are
        // matched when they contain the keyword, ignoring case, and a blank keyword lists
        // everyone.
        val scrollLayout = contentView.memberSheetScrollLayout
        // 存在@符号的情况下显示
        scrollLayout.visibleOrGone(hasAtMention())
        if (!hasAtMention()) {
            return
        }
        val list =
                if (nameKeyword.isBlank()) {
                    memberList
                } else {
                    memberList.filter { it.nickname.contains(nameKeyword, true) }
                }

        // 计算 offset 的偏移量
        var offset = Math.min(40f.dpFloatToPx() * 3, 40f.dpFloatToPx() * list.size) + 15f.dpFloatToPx()

        // 消息被引用的数据也需要偏移
        val refLayout = contentView.refLayout
        if (refLayout.isVisible()) {
            // When the quote bar is visible, its 40dp is added on top of the sheet offset.
            offset += 40f.dpFloatToPx()
        }

        contentView.memberSheetScrollLayout.setMinOffset(0)
        contentView.memberSheetScrollLayout.setMaxOffset(offset)
        contentView.memberSheetScrollLayout.setExitOffset(offset)
        contentView.memberSheetScrollLayout.setIsSupportExit(true)

        // A tap anywhere on the content outside the sheet closes the popup through dismiss(),
        // which also saves the draft.
        contentView.ContentContainer.setOnClickListener { dismiss() }
        val recyclerView = contentView.memberSheetRecyclerView
        // The adapter and layout manager are created on the first call only; later calls just swap
        // in the new items.
        val mAdapter =
                if (recyclerView.adapter == null) {
                    val adapter = MultiTypeAdapter()
                    // Picking a member replaces the whole input with the text before the last '@'
                    // plus "@nickname ", then moves the cursor to the end.
                    adapter.register(UserInfo::class.java, ChatForumSheetBinder { data, _ ->
                        val s = concatString(data.nickname)
                        contentView.inputEt.setText(s)
                        contentView.inputEt.setSelection(contentView.inputEt.length())
                        if (!atUserInfo.contains(data)) {
                            atUserInfo.add(data)
                        }
                    })
                    recyclerView.layoutManager = LinearLayoutManager(contentView.context)
                    recyclerView.adapter = adapter
                    adapter
                } else {
                    recyclerView.adapter as MultiTypeAdapter
                }
        mAdapter.items = list
        mAdapter.notifyDataSetChanged()
        scrollLayout.scrollToOpen()
    }

    // 字符串的解析处理
    private fun concatString(listItem: CharSequence): String {
        var ret = ""
        if (hasAtMention()) {
            // 将@符号左边的字符串和数据集合的字符串拼接成一个完整的字符串
            ret = StringBuilder().apply {
                // Keeps the text before the last '@' and appends the chosen name plus a space.
                // "hi @to" with "tom" gives "hi @tom ". It returns "" when the last segment has no
                // '@'.
                append(getInputText().subSequence(0, getAtIndex()).toString())
                append('@')
                append(listItem)
                append(' ')
            }.toString()
        }
        return ret
    }

    // 提取 @ 符号与空格之间的字符串，用来做筛选查询
    private fun extractAtNickname(input: CharSequence): String {
        var ret = ""
        if (!input.isBlank() && hasAtMention()) {
            var pointer = 0
            // 提取@字符后面的部分字符串，直到遇到第一个空格
            while (true) {
                // Scans forward from the last '@' to the next space or the end. For "hi @tom x"
                // the '@' is at 3, the scan stops at pointer 4, and the keyword is "tom". For "hi
                // @" it is "", which lists all members.
                if ((pointer + getAtIndex() >= input.length) || (input[pointer + getAtIndex()] == ' ')) {
                    // 防止出现字符串输入越界
                    break
                }
                pointer++
            }
            // The '@' itself is skipped by starting at getAtIndex()+1. getAtIndex reads the edit
            // text rather than `input`, so both must hold the same text.
            ret = input.subSequence(getAtIndex() + 1, getAtIndex() + pointer).toString()
        }
        return ret
    }

    // 获取输入框的数据内容
    private fun getInputText(): CharSequence {
        val inputEt = contentView.inputEt
        // A null Editable is treated as empty, so hasAtMention and the other callers never see
        // null.
        return inputEt.text ?: ""
    }

    // 获得字符串@符号的 index 位置
    private fun getAtIndex(): Int {
        // Returns -1 when there is no '@'. Callers use it only after hasAtMention has passed.
        return getInputText().lastIndexOf('@')
    }

    /**
     * 回复某人消息：显示被引用的消息，
     * 对方既不是老师也不是助教时同时 @ 对方
     */
    fun showForReply(ref: ChatForumMessage) {
        refMessage = ref
        // The quote is set before either path, so both paths show it.
        updateRefLayout(ref)

        val to = ref.userId
        // Replying to a teacher or assistant only quotes the message; replying to anyone else also
        // pre-fills "@name " through showForAt.
        val hasPermission = LivePresenter.instance.isTeacher(to) || LivePresenter.instance.isAssistant(to)
        if (hasPermission) {
            show()
        } else {
            showForAt(ref)
        }
    }

    /**
     * @某人：给输入框填入 "@name " 内容，保存待发送的消息后弹出弹框
     */
    fun showForAt(at: ChatForumMessage) {
        // The user is recorded only when the controller finds them by id; the typed text still
        // uses the message's name either way.
        MemberDataController.instance.findUserByUserId(at.userId)?.run {
            atUserInfo.add(this)
        }
        // This overwrites whatever was typed. The new pendingMessage replaces any older draft, and
        // restoreInputText then writes the same text back.
        contentView.inputEt.setText("@${at.name} ")
        contentView.inputEt.setSelection(contentView.inputEt.length())
        pendingMessage = buildSendMessage()
        show()

    }

    // 恢复输入框的内容
    private fun restoreInputText() {
        val inputEt = contentView.inputEt
        val inputBtnAnimView = contentView.sendTvLayout
        inputLayoutAnim(inputEt, inputBtnAnimView)
        pendingMessage?.apply {
            // The draft's mentions are merged in without duplicates before its text is restored.
            at.forEach { if (!atUserInfo.contains(it)) atUserInfo.add(it) }
            inputEt.setText(textInfoMessage.content)
            inputEt.setSelection(textInfoMessage.content.length)
        }
    }

    // 消息刷新区域
    private fun refreshRefLayout() {

        val closeImg = contentView.close
        ClickUtils.expandClickArea(closeImg, 20)
        closeImg.onClick {
            clearRefLayout()
        }

        // A quote already set by showForReply wins over the quote saved in the draft.
        if (refMessage == null && pendingMessage?.ref != null) {
            refMessage = pendingMessage!!.ref
            updateRefLayout(refMessage!!)
        }
    }

    //  发送按钮布局
    private fun sendLayout() {
        val sendTv = contentView.sendTv
        val inputEt = contentView.inputEt
        ClickUtils.expandClickArea(sendTv, 10)
        // Blank text hides the sheet. Any other text recomputes the keyword and the sheet, and
        // errors from that parsing are swallowed so typing is never interrupted.
        inputEt.textChanges()
                .subscribe {
                    try {
                        if (it.isBlank()) {
                            contentView.memberSheetScrollLayout.gone()
                        } else {
                            memberListLayout(extractAtNickname(it))
                        }
                    } catch (e: Throwable) {
                        // 输入解析出错时忽略
                    }
                }
        val sendCall = {
            if (inputEt.text.toString().isBlank()) {
                "不能发送空消息".toastText()
            } else {
                // dismiss() runs first and saves a draft, and reset() then clears it. A successful
                // send therefore leaves no draft, while the callback still gets a message built
                // from the input.
                dismiss()
                buildSendMessage().apply {
                    sendCallback?.invoke(this)
                }
                reset()
            }
        }
        inputEt.requestFocus()
        sendTv.onClick { sendCall() }
    }

    /**
     * 重置消息回显区域所有字段
     */
    private fun reset() {
        // The draft is cleared before the quote. clearRefLayout then recomputes the sheet, and
        // clearing the text hides it through the text listener.
        pendingMessage = null
        clearRefLayout()
        contentView.inputEt.setText("")
        atUserInfo.clear()
    }

    // 刷新的消息区域
    private fun updateRefLayout(refMessage: ChatForumMessage) {
        contentView.refLayout.visible()
        contentView.refName.text = refMessage.name
        // Pure text is used as-is. Otherwise text parts are joined, each image becomes " [图片] ",
        // and other part types are dropped.
        contentView.refContent.text = if (refMessage.isPureTextMessage()) {
            refMessage.content
        } else {
            // 消息解析，判断是文字消息还是图片消息
            buildString {
                refMessage.contentsForAtMessage.forEach {
                    when (it.type) {
                        ChatForumMessage.ContentType.text -> {
                            // 文本消息
                            append(it.content)
                        }
                        ChatForumMessage.ContentType.image -> {
                            // 图片消息
                            append(" [图片] ")
                        }
                        else -> Unit
                    }
                }
            }.replace(" ", " ")
        }
    }

    // 关闭消息区域
    private fun clearRefLayout() {
        refMessage = null
        contentView.refLayout.gone()
        contentView.refName.text = ""
        contentView.refContent.text = ""
        // The sheet is recomputed because its offset included the 40dp of the quote bar that was
        // just hidden.
        memberListLayout(extractAtNickname(getInputText().toString()))
    }

    //  构建发送出去的聊天内容
    private fun buildSendMessage(): WaitSendMessage {
        // Mentions whose "@nickname" has been deleted from the text are dropped before they go
        // into the message.
        reMatchAtUserFromInput()
        return WaitSendMessage().apply {
            at = atUserInfo
            val installationId = LivePresenter.instance.getInstallationId()
            val liveId = LivePresenter.instance.getLiveId()
            val groupId = LivePresenter.instance.getGroupId()
            val parseContent = getInputText().toString()
            textInfoMessage = TextInfoMessage("", installationId, groupId, liveId, parseContent)
            refMessage?.let {
                ref = it
            }
        }
    }

    // 设置发送回调
    fun setSendCall(send: (WaitSendMessage) -> Unit) {
        this.sendCallback = send
    }

    // 对外输出的显示调用方法
    fun show() {
        val decorView = activity.window.decorView
        showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0)
        // The keyboard is asked for 200 ms after the popup is shown.
        decorView.postDelayed({ panelHelper?.toKeyboardState() }, 200)
    }

    // 关闭时保存待发送的消息，面板拦截时不关闭
    override fun dismiss() {
        // The draft is saved before the back-press check, so even a dismiss that the helper
        // intercepts updates pendingMessage.
        pendingMessage = buildSendMessage()
        val helper = panelHelper
        // When the helper takes the back press (the keyboard was up) the popup stays open.
        if (helper != null && helper.hookSystemBackByPanelSwitcher()) {
            return
        }
        super.dismiss()
    }

}
