/*
 * Binds a chat forum message from another user into a list row, with the avatar, name, message
 * body, optional quoted message and a role tag. The body is rebuilt on every bind inside the
 * contentContain LinearLayout. A pure text message becomes one padded TextView, and any other
 * message becomes a stack of text and image views, one per content part. Long-pressing a body view
 * or the quote opens a reply/copy popup, which is kept in menuPop and tagged with its message.
 * That tag lets dismissWhenRevoke close the popup when the message is revoked. The owner-supplied
 * callbacks carry reply, mention and popup-visibility events out of the binder.
 */
package com.valvoza.student.ui.bigclass.im.binder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import ui.dp2px
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.loadImage
import app.ext2.onLongClick
import app.ext2.setVisible
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage
import com.valvoza.student.ui.bigclass.im.dialog.ChatReplyDialog
import com.valvoza.student.ui.bigclass.model.UserInfo

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.ToastUtils
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix

/**
 * reply fires from the popup's reply action, at fires from a long press on the avatar, and
 * isPopShow receives true just before a popup shows and false when it is dismissed.
 */
class ChatForumOtherBinder(
    val reply: (data: ChatForumMessage, position: Int) -> Unit,
    val at: (data: ChatForumMessage, position: Int) -> Unit,
    val isPopShow: (Boolean) -> Unit,
    val isMatchAtView: (Boolean) -> Unit,
) : BaseBindingAdapter<ChatForumMessage>() {

    /**
     * One engine is created on first use and shared by every row this binder binds, so
     * dismiss(data) reaches images from any row.
     */
    private val imageEngine by lazy { ChatImageEngine() }

    override val layoutId: Int = R.layout.bigclass_item_forum_other

    /**
     * Each long press overwrites this field, so only the most recently built popup is ever
     * reachable from here.
     */
    private var menuPop: BasePopupView? = null

    override fun LayoutContainerViewHolder.onBindData(
        data: ChatForumMessage,
        position: Int,
    ) {
        val holder = this

        holder.itemView.findViewById<QMUIRadiusImageView2>(R.id.headIv)
            .loadImage(data.headUrl, R.mipmap.appui_def_avatar_round)
        holder.itemView.findViewById<TextView>(R.id.name).text = data.name

        if (data.isPureTextMessage()) {
            val textView =
                (LayoutInflater.from(holder.itemView.context).inflate(
                    R.layout.bigclass_item_forum_single_text,
                    null,
                ) as TextView)
                    .apply {
                        text = data.content
                        linkifyWebLinks()
                    }

            attachLongClick(textView, data, position)

            holder.itemView.findViewById<LinearLayout>(R.id.contentContain).apply {
                // Recycled rows still hold the previous message's children, and without this clear
                // the old content would stack up under the new one.
                removeAllViews()
                textView.setPadding(holder.dp2px(8f), holder.dp2px(4f), holder.dp2px(8f), holder.dp2px(4f))
                addView(textView)
            }

        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.contentContain).removeAllViews()

            // Parts are added in order, and only the outer edges get vertical padding so the stack
            // reads as one bubble. With three parts, index 0 gets top 4dp and bottom 0, index 1
            // gets 0 and 0, and index 2 gets top 0 and bottom 4dp. A single part gets 4dp on both
            // sides. Parts of any other type add no view.
            data.contentsForAtMessage.forEachIndexed { index, item ->
                if (item.type == ChatForumMessage.ContentType.text) {
                    val textView =
                        LayoutInflater.from(holder.itemView.context)
                            .inflate(R.layout.bigclass_item_forum_single_text, null) as TextView

                    val topPadding =
                        holder.dp2px(if (index == 0) 4f else 0f)

                    val bottomPadding =
                        holder.dp2px(if (index == data.contentsForAtMessage.size - 1) 4f else 0f)

                    textView
                        .apply {
                            text = item.content
                            setPadding(
                                holder.dp2px(8f),
                                topPadding,
                                holder.dp2px(8f),
                                bottomPadding
                            )
                            linkifyWebLinks()
                        }

                    attachLongClick(textView, data, position)

                    holder.itemView.findViewById<LinearLayout>(R.id.contentContain)
                        .addView(textView)
                } else if (item.type == ChatForumMessage.ContentType.image) {
                    val imageView =
                        (LayoutInflater.from(holder.itemView.context)
                            .inflate(R.layout.bigclass_item_forum_single_image, null) as ImageView)

                    attachLongClick(imageView, data, position)

                    // The message is passed along with the URL, which lets
                    // imageEngine.dismiss(data) later find what was loaded for that message.
                    imageEngine.load(holder.itemView.context, item.content, imageView, data)

                    holder.itemView.findViewById<LinearLayout>(R.id.contentContain)
                        .addView(
                            imageView,
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // A message that is only an image gets no margin, while an image
                                // mixed with text gets 8dp on every side.
                                val defMargin = if (data.isPureImage()) 0 else holder.dp2px(8f)
                                setMargins(defMargin, defMargin, defMargin, defMargin)
                            })
                }
            }
        }

        // Visibility is set on every bind, including when there is no quote, so a recycled row
        // cannot keep a quote from an earlier message.
        holder.itemView.findViewById<ConstraintLayout>(R.id.refLayout).apply {
            setVisible(data.ref != null)
        }
        holder.itemView.findViewById<View>(R.id.refLayoutBg).apply {
            setVisible(data.ref != null)
        }

        data.ref?.also { ref ->
            holder.itemView.findViewById<TextView>(R.id.refName).text = ref.name
            holder.itemView.findViewById<ExpandableTextView>(R.id.refContent).apply {
                setContent(ref.refContent)
            }

            // Long-pressing the quote opens the same reply menu. Its copy action does nothing
            // here, because the view is not a TextView.
            holder.itemView.findViewById<ConstraintLayout>(R.id.refLayout)
                .also { refLayout ->
                    attachLongClick(refLayout, data, position)
                }

            // Keeps the expand/collapse state of the quoted text on the message
            holder.itemView.findViewById<ExpandableTextView>(R.id.refContent)
                .bind(object : ExpandableStatusFix {
                    override fun setStatus(status: StatusType) {
                        data.refExpandStatus = status
                    }

                    override fun getStatus(): StatusType {
                        return data.refExpandStatus
                    }
                })
        }

        holder.itemView.findViewById<ShapeTextView>(R.id.tagTv).apply {
            // The tag shows only for teachers and assistants. The text falls to the assistant
            // label for every non-teacher role, even when the tag is hidden.
            setVisible(data.role == UserInfo.Role.Teacher || data.role == UserInfo.Role.Assistant)
            text = if (data.role == UserInfo.Role.Teacher) "讲师" else "助教"
        }


        // Returning true consumes the press, so no click handler also runs after the mention
        // callback.
        holder.itemView.findViewById<QMUIRadiusImageView2>(R.id.headIv).onLongClick {
            at.invoke(data, position)
            true
        }
    }

    /**
     * The tag is compared with ==, so equals on ChatForumMessage decides the match. The popup is
     * closed only when the one held in menuPop belongs to the revoked message. The image engine is
     * told in every case.
     */
    fun dismissWhenRevoke(data: ChatForumMessage) {
        if (menuPop?.tag == data) {
            menuPop?.dismiss()
        }

        imageEngine.dismiss(data)
    }

    // Shows the reply/copy menu above the view on long press
    private fun attachLongClick(v: View, message: ChatForumMessage, pos: Int) {
        // Returning true marks the long press as handled.
        v.onLongClick {
            menuPop = XPopup.Builder(it.context)
                .atView(it)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Top)
                .isCenterHorizontal(true)
                .setPopupCallback(object : SimpleCallback() {
                    override fun beforeShow() {
                        isPopShow(true)
                    }

                    override fun onDismiss() {
                        isPopShow(false)
                    }
                })
                .asCustom(
                    ChatReplyDialog(
                        it.context,
                        v is TextView,
                        {
                            reply(message, pos)
                        },
                        {
                            (v as? TextView)?.apply {
                                text.toString().copyOneself(context)
                            }
                        }
                    )
                )
                .show()

            // The tag is set right after show() so that dismissWhenRevoke can match this popup to
            // its message.
            menuPop?.tag = message

            true
        }
    }

    /**
     * Puts the receiver string on the clipboard as plain text with an empty label, then shows a
     * short toast confirming the copy.
     */
    fun String.copyOneself(context: Context) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("", this))
        ToastUtils.showShort("复制成功")
    }
}
