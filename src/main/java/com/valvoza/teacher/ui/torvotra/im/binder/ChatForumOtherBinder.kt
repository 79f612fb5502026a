/*
 * Binds one chat row for a forum message, showing the sender's avatar, name and role tag, the
 * message body and an optional quoted reference. The body is built fresh on each bind inside
 * contentContain, either as one text view or as a run of text and image parts. Long-pressing the
 * body, any part or the quote opens a popup menu above the pressed view; its reply, copy and words
 * actions go back to the caller through the constructor lambdas. The binder keeps only the most
 * recent popup, tagged with its message, so dismissWhenRevoke can close it and tell the image
 * engine when that message is revoked.
 */
package com.valvoza.teacher.ui.torvotra.im.binder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.student.ui.bigclass.im.binder.linkifyWebLinks
import app.ext2.loadImage
import app.ext2.setOnLongClick
import app.ext2.setVisible
import ui.dp2px
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage
import com.valvoza.teacher.ui.torvotra.im.dialog.ChatReplyDialog
import com.valvoza.teacher.ui.torvotra.model.UserInfo

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.ToastUtils
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix

/**
 * 对应 layout: torvotra_item_forum_other
 */
class ChatForumOtherBinder(
    val reply: (data: ChatForumMessage, position: Int) -> Unit,
    val at: (data: ChatForumMessage, position: Int) -> Unit,
    val wordText: (data: ChatForumMessage) -> String,
    val words: (data: ChatForumMessage, position: Int) -> Unit,
    val isPopShow: (Boolean) -> Unit,
    val isMatchAtView: (Boolean) -> Unit
) : BaseBindingAdapter<ChatForumMessage>() {

    /**
     * The row views looked up in onBindData (headIv, name, contentContain, refLayout, refLayoutBg,
     * refName, refContent, tagTv) are expected in this layout.
     */
    override val layoutId: Int = R.layout.torvotra_item_forum_other

    /**
     * 全局菜单弹窗，同一时间只有一个
     */
    private var menuPop: BasePopupView? = null

    /**
     * One engine is shared by every row this binder binds, so dismiss can reach images loaded for
     * any message.
     */
    private val imageEngine by lazy {
        ChatImageEngine()
    }

    /**
     * 消息被撤回时，关闭该消息对应的菜单弹窗并通知图片引擎
     */
    fun dismissWhenRevoke(data: ChatForumMessage) {
        // The tag is set only after show() in attachLongClick and is compared with equals, so only
        // a popup opened for an equal message is closed; a popup for another message stays open.
        if (menuPop?.tag == data) { // 撤回当前显示的
            menuPop?.dismiss()
        }
        // This runs even when no menu is open, so the image engine hears of every revoke.
        imageEngine.dismiss(data)
    }

    /**
     * Rows are recycled, so every view is reset here: content is cleared and rebuilt, and the
     * quote and tag visibility are set in both directions.
     */
    override fun LayoutContainerViewHolder.onBindData(data: ChatForumMessage, position: Int) {
        // 加载头像
        itemView.findViewById<QMUIRadiusImageView2>(R.id.headIv).apply {

            loadImage(data.headUrl, R.mipmap.appui_def_avatar_round)
            // Returning true consumes the long press, so only the at callback runs for the avatar.
            setOnLongClick {
                at(data, position)
                true
            }
        }

        //显示名字
        itemView.findViewById<TextView>(R.id.name)
            .apply {
                text = data.name
            }

        //显示内容
        if (data.isPureTextMessage()) {
            // A pure text message gets one text view with 8dp sides and 4dp top and bottom, unlike
            // the per-part padding in the mixed branch.
            val textView =
                LayoutInflater.from(itemView.context)
                    .inflate(R.layout.torvotra_item_forum_single_text, null) as TextView
            textView.text = data.content
            textView.linkifyWebLinks() //设置文本中超链接识别
            attachLongClick(textView, data, position)
            itemView.findViewById<LinearLayout>(R.id.contentContain).apply {
                // Clearing first keeps views from a previously bound message out of a recycled
                // row.
                removeAllViews()
                textView.setPadding(
                    this@onBindData.dp2px(8f),
                    this@onBindData.dp2px(4f),
                    this@onBindData.dp2px(8f),
                    this@onBindData.dp2px(4f)
                )
                addView(textView)
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.contentContain).apply {
                removeAllViews()
                // Parts are added in list order; any type other than text or image adds nothing.
                data.contentsForAtMessage.forEachIndexed { index, it ->
                    when (it.type) {
                        ChatForumMessage.ContentType.text -> {
                            val textView =
                                LayoutInflater.from(itemView.context)
                                    .inflate(
                                        R.layout.torvotra_item_forum_single_text,
                                        null
                                    ) as TextView
                            textView.text = it.content
                            // Only the first text part gets 4dp on top and only the last gets 4dp
                            // below. For three parts: the first is 4/0, the middle 0/0 and the
                            // last 0/4. A lone text part gets 4/4.
                            val pt = this@onBindData.dp2px(if (index == 0) 4f else 0f)
                            val pb = this@onBindData.dp2px(
                                if (index == data.contentsForAtMessage.size - 1) 4f else 0f
                            )
                            textView.setPadding(
                                this@onBindData.dp2px(8f), pt, this@onBindData.dp2px(8f), pb
                            )
                            textView.linkifyWebLinks() //设置文本中超链接识别
                            attachLongClick(textView, data, position)
                            addView(textView)
                        }
                        ChatForumMessage.ContentType.image -> {
                            val imageView =
                                LayoutInflater.from(itemView.context)
                                    .inflate(
                                        R.layout.torvotra_item_forum_single_image,
                                        null
                                    ) as ImageView
                            // The long-press listener is set before the image is loaded, so the
                            // menu works while loading.
                            attachLongClick(imageView, data, position)
                            imageEngine.load(
                                itemView.context,
                                it.content,
                                imageView,
                                data
                            )

                            val params = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )

                            val padH: Int
                            val padTop: Int
                            val padBottom: Int
                            // An image-only message shows with no margins. In any other message
                            // each image gets 8dp on all sides, which spaces it from the text
                            // parts.
                            if (data.isPureImage()) {
                                padBottom = 0
                                padH = 0
                                padTop = 0
                            } else {
                                padH = this@onBindData.dp2px(8f)
                                padTop = this@onBindData.dp2px(8f)
                                padBottom = this@onBindData.dp2px(8f)
                            }

                            params.setMargins(
                                padH, padTop, padH, padBottom
                            )
                            addView(imageView, params)
                        }
                        else -> Unit
                    }
                }
            }
        }
        //显示引用
        val refLayout = itemView.findViewById<ConstraintLayout>(R.id.refLayout)
        val ref = data.ref
        // The quote block and its rounded background are both shown only when the message has a
        // reference, so a recycled row drops a previous quote.
        refLayout.setVisible(ref != null)
        //引用布局圆角背景
        itemView.findViewById<View>(R.id.refLayoutBg)
            .setVisible(data.ref != null)
        data.ref?.apply {
            itemView.findViewById<TextView>(R.id.refName).text = name
            itemView.findViewById<ExpandableTextView>(R.id.refContent).apply {
                // Inside this block the ref captured above is the same non-null reference, so the
                // safe call never yields null here.
                setContent(ref?.refContent)
            }
            itemView.findViewById<ConstraintLayout>(R.id.refLayout).apply {
                attachLongClick(this, data, position)
            }

            //设置引用的全文展开状态
            itemView.findViewById<ExpandableTextView>(R.id.refContent).apply {
                // The expand status is read from and written to the message, so a recycled row
                // shows each quote as expanded or collapsed as it was last left for that message.
                bind(object : ExpandableStatusFix {
                    override fun getStatus(): StatusType {
                        return data.refExpandStatus
                    }

                    override fun setStatus(status: StatusType) {
                        data.refExpandStatus = status
                    }
                })
            }
        }

        //是否需要显示老师/助教标识
        itemView.findViewById<ShapeTextView>(R.id.tagTv)
            .setVisible(data.role != UserInfo.Role.Student)
        itemView.findViewById<ShapeTextView>(R.id.tagTv)
            .apply {
                // Any role other than Teacher gets the second label. Students get it too, but the
                // tag is hidden for them by the line above.
                text = if (data.role == UserInfo.Role.Teacher) "讲师" else "助教"
            }
    }

    /**
     * 发送者自己复制
     */
    fun String.copyOneself(context: Context) {
        // The clip label is empty; only the text is placed on the clipboard.
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        //创建一个新的文本clip对象
        val clipData = ClipData.newPlainText("", this)
        //把clip对象放在剪贴板中
        clipboardManager.setPrimaryClip(clipData)
        ToastUtils.showShort("复制成功")
    }

    /**
     * 长按内容显示菜单
     */
    private fun attachLongClick(view: View, message: ChatForumMessage, position: Int) {
        // Each long press builds a new popup and replaces menuPop, so the binder only keeps the
        // popup opened last.
        view.setOnLongClick {
            val context = it.context
            menuPop = XPopup.Builder(context)
                .atView(it)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Top)
                .isCenterHorizontal(true)
                .setPopupCallback(object : SimpleCallback() {
                    // The visibility callbacks let the caller track whether a menu is on screen.
                    override fun beforeShow() {
                        isPopShow(true)
                    }

                    override fun onDismiss() {
                        isPopShow(false)
                    }
                })
                .asCustom(
                    ChatReplyDialog(
                        context,
                        view is TextView,
                        message.role == UserInfo.Role.Student,
                        wordText(message),
                        {
                            reply(message, position)
                        },
                        {
                            // Copy only acts for text views; long presses on images or the quote
                            // layout pass false above, and copying does nothing for them.
                            if (view is TextView) {
                                view.text.toString().copyOneself(view.context)
                            }
                        },
                        {
                            words(message, position)
                        }
                    )
                )
                .show()
            // The tag is what dismissWhenRevoke matches to decide whether this popup belongs to a
            // revoked message.
            menuPop?.tag = message

            // Consuming the event stops a normal click from also firing after the long press.
            return@setOnLongClick true
        }
    }
}
