/*
 * Binds one of the user's own forum chat messages into a list row. Each bind clears the content
 * container and rebuilds it as separate text and image views, or as one text view for pure text.
 * It also shows a send-state indicator with tap-to-resend and an optional quoted-reference block.
 * Every content view and the reference block get the same long-press popup. That popup hands
 * reply, send and copy actions back to the screen through the constructor callbacks.
 */
package com.valvoza.student.ui.bigclass.im.binder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.lxj.xpopup.enums.PopupPosition
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import ui.dp2px
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.onLongClick
import app.ext2.setGone
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage
import com.valvoza.student.ui.bigclass.im.dialog.ChatRevokeDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.ToastUtils
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix

/**
 * The screen supplies all behaviour through lambdas: the send gate, the reply and send actions
 * with the row position, the popup visibility listener, and resend for failed messages.
 */
class ChatForumMyBinder(
    val isEnableSend: () -> Boolean,
    val send: (ChatForumMessage, Int) -> Unit,
    val reply: (ChatForumMessage, Int) -> Unit,
    val isPopShow: (Boolean) -> Unit,
    val reSend: (ChatForumMessage) -> Unit
) : BaseBindingAdapter<ChatForumMessage>() {
    /**
     * Created on first use, then one engine is shared by every image row this binder loads.
     */
    private val imageEngine by lazy { ChatImageEngine() }

    override val layoutId: Int = R.layout.bigclass_item_forum_my

    // Long press on a sent message opens the reply / send / copy popup above the pressed view.
    private fun attachLongClick(view: View, data: ChatForumMessage, position: Int) {
        view.onLongClick {
            // The popup opens only for completed messages, so loading or failed messages get no
            // actions.
            if (data.status == ChatForumMessage.MessageStatus.complete) {
                XPopup.Builder(it.context)
                    .atView(it)
                    .hasShadowBg(false)
                    .popupPosition(PopupPosition.Top)
                    .isCenterHorizontal(true)
                    .setPopupCallback(object : SimpleCallback() {
                        // Reports true before the popup appears and false once it is dismissed, so
                        // the screen always sees a matched pair.
                        override fun beforeShow() {
                            isPopShow.invoke(true)
                        }

                        override fun onDismiss() {
                            isPopShow.invoke(false)
                        }
                    })
                    .asCustom(
                        ChatRevokeDialog(
                            it.context,
                            view is TextView,
                            isEnableSend(),
                            { reply.invoke(data, position) },
                            { send.invoke(data, position) },
                            { (view as? TextView)?.run { this.text.toString().copyOneself(this.context) } }
                        ))
                    .show()
            }
            // The long press counts as handled whatever the status, so a non-complete message
            // consumes it without showing anything.
            true
        }
    }

    /**
     * Rows are recycled, so this resets every view from the current message rather than relying on
     * what the row held before.
     */
    override fun LayoutContainerViewHolder.onBindData(data: ChatForumMessage, position: Int) {
        itemView.findViewById<QMUIRadiusImageView2>(R.id.headIv)
            .loadImage(data.headUrl, R.mipmap.appui_def_avatar_round, isCircle = false)
        itemView.findViewById<TextView>(R.id.name).text = data.name
        itemView.findViewById<ProgressBar>(R.id.sendingTipPb)
            .setGone(data.status == ChatForumMessage.MessageStatus.loading)
        itemView.findViewById<ImageView>(R.id.sendingTipIv)
            .setGone(data.status == ChatForumMessage.MessageStatus.fail)
        itemView.findViewById<ImageView>(R.id.sendingTipIv)
            .onClick {
                // The status is set to loading and the row redrawn before resend is called, so the
                // spinner replaces the failure icon straight away.
                data.status = ChatForumMessage.MessageStatus.loading
                adapter.notifyItemChanged(position)
                reSend.invoke(data)
            }

        if (!data.isPureTextMessage()) {
            // Without clearing, a recycled row would keep the previous message's segments and
            // append new ones after them.
            itemView.findViewById<LinearLayout>(R.id.contentContain).removeAllViews()
            data.contentsForAtMessage.forEachIndexed { index, it ->
                if (it.type == ChatForumMessage.ContentType.text) {
                    val textView = (LayoutInflater.from(itemView.context)
                        .inflate(R.layout.bigclass_item_forum_single_text, null) as TextView)
                        .apply {
                            this.text = it.content
                            // Vertical padding goes only on the outer edges of the run of
                            // segments. With three segments, indices 0, 1, 2 get top 4, 0, 0 and
                            // bottom 0, 0, 4 dp. A single segment gets 4 dp on both sides.
                            this.setPadding(
                                this@onBindData.dp2px(8.0f),
                                this@onBindData.dp2px(if (index == 0) 4.0f else 0.0f),
                                this@onBindData.dp2px(8.0f),
                                this@onBindData.dp2px(if (index == data.contentsForAtMessage.lastIndex) 4.0f else 0.0f)
                            )
                            linkifyWebLinks()
                            // A text segment gets the copy action because it is a TextView.
                            attachLongClick(this, data, position)
                        }
                    itemView.findViewById<LinearLayout>(R.id.contentContain)
                        .addView(textView)
                } else if (it.type == ChatForumMessage.ContentType.image) {
                    val imageView = (LayoutInflater.from(itemView.context)
                        .inflate(R.layout.bigclass_item_forum_single_image, null) as ImageView)
                        .apply {
                            // An image is not a TextView, so its popup is told copy does not apply
                            // and its copy lambda does nothing.
                            attachLongClick(this, data, position)
                            imageEngine.load(itemView.context, it.content, this, data)
                        }
                    itemView.findViewById<LinearLayout>(R.id.contentContain)
                        .addView(
                            imageView,
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // An image that is the whole message gets no margin. An image
                                // mixed with text gets an 8 dp margin on every side.
                                if (data.isPureImage()) {
                                    this.setMargins(0, 0, 0, 0)
                                } else {
                                    this.setMargins(
                                        this@onBindData.dp2px(8.0f),
                                        this@onBindData.dp2px(8.0f),
                                        this@onBindData.dp2px(8.0f),
                                        this@onBindData.dp2px(8.0f)
                                    )
                                }
                            }
                        )
                }
            }
        } else {
            // The pure-text path uses one view holding the whole content, padded 8 dp horizontally
            // and 4 dp vertically.
            val textView = (LayoutInflater.from(itemView.context)
                .inflate(R.layout.bigclass_item_forum_single_text, null) as TextView)
                .apply {
                    this.text = data.content
                    linkifyWebLinks()
                    attachLongClick(this, data, position)
                }
            itemView.findViewById<LinearLayout>(R.id.contentContain).removeAllViews()
            textView.setPadding(dp2px(8.0f), dp2px(4.0f), dp2px(8.0f), dp2px(4.0f))
            itemView.findViewById<LinearLayout>(R.id.contentContain)
                .addView(textView)
        }
        // The reference frame and its background both take their visibility from whether the
        // message quotes another message.
        itemView.findViewById<ConstraintLayout>(R.id.refLayout)
            .setGone(data.ref != null)
        itemView.findViewById<View>(R.id.refLayoutBg)
            .setGone(data.ref != null)

        data.ref?.run {
            itemView.findViewById<TextView>(R.id.refName).text = this.name
            itemView.findViewById<ExpandableTextView>(R.id.refContent)
                .setContent(this.refContent)
            // The reference block is a ConstraintLayout, so long-pressing it offers reply and send
            // but no copy.
            attachLongClick(itemView.findViewById<ConstraintLayout>(R.id.refLayout), data, position)
            itemView.findViewById<ExpandableTextView>(R.id.refContent)
                .bind(object : ExpandableStatusFix {
                    override fun setStatus(statusType: StatusType) {
                        data.refExpandStatus = statusType
                    }

                    override fun getStatus(): StatusType {
                        return data.refExpandStatus
                    }
                })
        }

    }

    /**
     * Puts the string on the clipboard as a plain-text clip with an empty label, then shows a
     * short toast.
     */
    fun String.copyOneself(context: Context) {
        val copy = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        copy.setPrimaryClip(ClipData.newPlainText("", this))
        ToastUtils.showShort("复制成功")
    }
}
