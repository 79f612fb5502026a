/*
 * Binds a chat-forum message sent by the current user into a list row, showing avatar, name,
 * send-status indicators, the message body, an optional quoted reference and a role tag. The body
 * is rebuilt on every bind inside one container, either as a single text view for pure-text
 * messages or as a sequence of text and image views built from the message's content parts. Body
 * views and the quote area share one long-press handler, which opens a popup for completed
 * messages and routes reply, send and copy choices to the constructor callbacks. Tapping the
 * failure icon marks the message as loading, redraws the row and passes the message to the resend
 * callback.
 */
package com.valvoza.teacher.ui.torvotra.im.binder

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
import com.valvoza.student.ui.bigclass.im.binder.linkifyWebLinks
import app.ext2.loadImage
import app.ext2.setClick
import app.ext2.setOnLongClick
import app.ext2.setVisible
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage.ContentType
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage.MessageStatus
import com.valvoza.student.ui.bigclass.im.dialog.ChatRevokeDialog
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.ToastUtils
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix

/**
 * The hosting screen supplies these callbacks. They decide whether sending is enabled, receive
 * reply and send choices with the bound position, track popup visibility, and resend a failed
 * message.
 */
class ChatForumMyBinder(
    val isEnableSend: () -> Boolean,
    val send: (ChatForumMessage, Int) -> Unit,
    val reply: (ChatForumMessage, Int) -> Unit,
    val isPopShow: (Boolean) -> Unit,
    val reSend: (ChatForumMessage) -> Unit,
) : BaseBindingAdapter<ChatForumMessage>() {
    /**
     * The engine is created the first time an image part is bound. After that, every row bound by
     * this binder reuses it.
     */
    private val imageEngine by lazy {
        ChatImageEngine()
    }

    override val layoutId: Int = R.layout.torvotra_item_forum_my

    /**
     * The popup appears only when the message status is complete. The handler still returns true
     * for other statuses, so the long press is consumed even when nothing opens.
     */
    private fun attachLongClick(view: View, data: ChatForumMessage, position: Int) {
        view.setOnLongClick {
            if (data.status == MessageStatus.complete) {
                val isText = (view is TextView)
                XPopup.Builder(it.context)
                    .atView(it)
                    .hasShadowBg(false)
                    .popupPosition(PopupPosition.Top)
                    .isCenterHorizontal(true)
                    .setPopupCallback(object : SimpleCallback() {
                        // Reporting true before display and false on dismissal gives the host a
                        // matching pair for each popup.
                        override fun beforeShow() {
                            isPopShow.invoke(true)
                        }

                        override fun onDismiss() {
                            isPopShow.invoke(false)
                        }
                    })
                    .asCustom(
                        ChatRevokeDialog(it.context, isText,
                            isEnableSend.invoke(),
                            {
                                // The position is captured when the row was bound. If the list
                                // shifts without a rebind, the callback receives the old index.
                                reply.invoke(data, position)
                            },
                            {
                                send.invoke(data, position)
                            },
                            {
                                // Copy acts only for text views. Image views and the quote layout
                                // pass isText as false, and this action does nothing for them.
                                if (view is TextView) {
                                    view.text.toString().copyOneself(view.context)
                                }
                            })
                    )
                    .show()
            }
            true
        }
    }

    override fun LayoutContainerViewHolder.onBindData(data: ChatForumMessage, position: Int) {
        itemView.findViewById<QMUIRadiusImageView2>(R.id.headIv).loadImage(data.headUrl, R.mipmap.appui_def_avatar_round)
        itemView.findViewById<TextView>(R.id.name).text = data.name
        // A loading status shows the progress bar, and a fail status shows the retry icon. Any
        // other status hides both.
        itemView.findViewById<ProgressBar>(R.id.sendingTipPb).setVisible(data.status == MessageStatus.loading)
        itemView.findViewById<ImageView>(R.id.sendingTipIv).setVisible(data.status == MessageStatus.fail)
        itemView.findViewById<ImageView>(R.id.sendingTipIv).setClick {
            data.status = MessageStatus.loading
            // Setting the status before notifying makes the rebind show the progress bar instead
            // of the retry icon.
            adapter.notifyItemChanged(position)
            reSend.invoke(data)
        }
        if (data.isPureTextMessage()) {
            // Inflating with a null parent drops the root layout params from the XML. The view
            // gets the container's default params when it is added.
            val singleText = LayoutInflater.from(itemView.context).inflate(R.layout.torvotra_item_forum_single_text, null) as TextView
            singleText.text = data.content
            singleText.linkifyWebLinks()
            attachLongClick(singleText, data, position)
            val contentContain = itemView.findViewById<LinearLayout>(R.id.contentContain)
            // Recycled rows still hold the previous message's views, so the container is cleared
            // before new views are added.
            contentContain.removeAllViews()
            singleText.setPadding(dp2px(8f), dp2px(4f), dp2px(8f), dp2px(4f))
            contentContain.addView(singleText)
        } else {
            // The container is cleared for the same reason in the mixed-content branch. Parts
            // whose type is neither text nor image add no view.
            itemView.findViewById<LinearLayout>(R.id.contentContain).removeAllViews()
            data.contentsForAtMessage.forEachIndexed { index, chatSendingContent ->
                if (chatSendingContent.type == ContentType.text) {
                    val singleText = LayoutInflater.from(itemView.context).inflate(R.layout.torvotra_item_forum_single_text, null) as TextView
                    singleText.text = chatSendingContent.content
                    // Vertical padding goes only on the outer edges of the sequence. With three
                    // parts, the first gets 4dp top and 0 bottom, the middle gets 0 on both, and
                    // the last gets 0 top and 4dp bottom. A single part gets 4dp on both sides.
                    val pdTop = dp2px(if (index == 0) 4f else 0f)
                    val pdBottom = dp2px(if (index == (data.contentsForAtMessage.size - 1)) 4f else 0f)
                    singleText.setPadding(dp2px(8f), pdTop, dp2px(8f), pdBottom)
                    singleText.linkifyWebLinks()
                    attachLongClick(singleText, data, position)
                    itemView.findViewById<LinearLayout>(R.id.contentContain).addView(singleText)
                } else if (chatSendingContent.type == ContentType.image) {
                    val singleImage = LayoutInflater.from(itemView.context).inflate(R.layout.torvotra_item_forum_single_image, null) as ImageView
                    attachLongClick(singleImage, data, position)
                    imageEngine.load(itemView.context, chatSendingContent.content, singleImage)
                    itemView.findViewById<LinearLayout>(R.id.contentContain).addView(
                        singleImage, LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // A message made only of images gets zero margins. Any image mixed
                            // with other content gets 8dp on every side.
                            setMargins(
                                if (data.isPureImage()) 0 else dp2px(8f),
                                if (data.isPureImage()) 0 else dp2px(8f),
                                if (data.isPureImage()) 0 else dp2px(8f),
                                if (data.isPureImage()) 0 else dp2px(8f),
                            )
                        })
                }
            }
        }
        // The quote layout and its background are shown or hidden together, based on whether a
        // reference exists.
        itemView.findViewById<ConstraintLayout>(R.id.refLayout).setVisible(data.ref != null)
        itemView.findViewById<View>(R.id.refLayoutBg).setVisible(data.ref != null)
        data.ref?.let { ref ->
            itemView.findViewById<TextView>(R.id.refName).text = ref.name
            itemView.findViewById<ExpandableTextView>(R.id.refContent).setContent(ref.refContent)
            itemView.findViewById<ConstraintLayout>(R.id.refLayout).apply {
                // Long-pressing the quote opens the same popup as the body. This layout is not a
                // TextView, so copy is disabled for it.
                attachLongClick(this, data, position)
            }
            // Keeps the quoted content's expand state on the message across rebinds
            itemView.findViewById<ExpandableTextView>(R.id.refContent).bind(object : ExpandableStatusFix {
                override fun setStatus(status: StatusType) {
                    // The expand state is written onto the message object, so a recycled row
                    // restores the state when the message is bound again.
                    data.refExpandStatus = status
                }

                override fun getStatus(): StatusType {
                    return data.refExpandStatus
                }

            })
        }
        // A Teacher role gets the first label. Every other role, including unknown ones, gets the
        // second.
        itemView.findViewById<ShapeTextView>(R.id.tagTv).text = if (data.role == UserInfo.Role.Teacher) "讲师" else "助教"
    }

    /**
     * Copies the receiver string to the system clipboard as plain text with an empty label. Text
     * views in this binder call it through the popup's copy action.
     */
    fun String.copyOneself(context: Context) {
        //获取剪贴板管理器：
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText("", this)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
        // The toast appears unconditionally right after setPrimaryClip, with no check of the
        // result.
        ToastUtils.showShort("复制成功")
    }
}
