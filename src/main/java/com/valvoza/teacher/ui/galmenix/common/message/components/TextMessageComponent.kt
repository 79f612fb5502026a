/*
 * Turns live chat messages with text-like content into list rows and keeps those rows in step with
 * server-side deletions. onCreateMessage runs the optional filter, then maps the content type to
 * display text through messageText and wraps it in a TextMessage. onBindMessage renders each row:
 * it first shows or hides the quoted source block, then builds the sender line as spans. After
 * attach, a system handler removes a row from the shared adapter when a delete action arrives. Row
 * clicks go to the optional onTextClick callback.
 */
package com.valvoza.teacher.ui.galmenix.common.message.components

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonElement
import ui.dpToPx
import ui.getColor
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ext2.onClick as setSafeClickListener
import app.ext2.setVisible
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.im.requireIMController
import app.live.message3.LiveCustomMessage
import app.live.message3.hasSrcMessage
import app.live.message3.isAsk
import app.live.message3.srcIsAsk
import app.live.message3.srcUserName
import app.live.message3.userName
import app.chat.list.item.TextMessage
import com.blankj.utilcode.util.SizeUtils

/**
 * A filter that returns false drops the message; with no filter, every message is accepted.
 */
class TextMessageComponent(private val filter: ((LiveCustomMessage) -> Boolean)? = null,
                           private val onTextClick: ((LayoutContainerViewHolder, TextMessage, Int) -> Unit)? = null) :
  TypedMessageComponent<TextMessage>(TextMessage::class, R.layout.galmenix_message_list_item_text) {
  init {
    setup()
  }

  override fun onAttach() {
    super.onAttach()
    initRemoteMsgControl()
  }

  private fun initRemoteMsgControl() {
    // A new handler is registered on each onAttach; both delete actions are handled the same way.
    context.requireIMController().addSystemHandler(arrayOf("deleteMineMsg", "deleteUserInfo")) { action, data ->
      when (action) {
        "deleteMineMsg", "deleteUserInfo" -> {
          val commentId = data.optString("comment_id") // 要删除的id
          val userId = data.optString("user_id")
          adapter.items.forEach {
            if (it is TextMessage) {
              val v = it.messageValue
              // A row matches only when both the user id and the comment id are equal.
              if (v.userId == userId && v.commentId == commentId) {
                adapter.removeItem(it)
                // Returning here ends the handler at the first match, so one event removes at most
                // one row.
                return@addSystemHandler
              }
            }
          }
        }
      }
    }
  }

  private fun LayoutContainerViewHolder.bindMessage(message: LiveCustomMessage, text: String, isReply: Boolean) {
    val isAsk = message.isAsk()
    val contentView = containerView.findViewById<TextView>(R.id.msgContent)
    val contentBuilder = SpannableStringBuilder()
    contentBuilder.run {
      fun appendName(builder: SpannableStringBuilder) {
        // 名字颜色
        val nameColor = if (isReply) getColor(R.color.galmenix_reply_name) else getColor(R.color.galmenix_message_name)
        val colorSpan = ForegroundColorSpan(nameColor)
        // The start index is taken before the append, so the color covers exactly the name and the
        // full-width colon.
        val start = length
        append(message.userName() + "：")
        setSpan(colorSpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
      }

      // 问的 icon
      val askIcon = containerView.findViewById<ImageView>(R.id.askIcon)
      askIcon.setVisible(isAsk)

      // 如果是问的消息，使用行边距
      if (isAsk) {
        // Only the first line is indented by 22dp, which leaves room for askIcon; later lines
        // start at 0.
        val span = LeadingMarginSpan.Standard(dpToPx(22), 0)
        val start = this.length
        appendName(this)
        this.setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
      } else {
        appendName(this)
      }

      // 回复时添加@谁
      if (isReply) {
        append("@" + message.srcUserName() + " ")
      }
      append(text)
    }
    // Copies the builder into an immutable SpannedString before giving it to the TextView.
    contentView.text = SpannedString(contentBuilder)
  }

  /**
   * Same layout as bindMessage, but the source name has no color span and there is no "@" prefix.
   */
  private fun LayoutContainerViewHolder.bindSrcMessage(message: LiveCustomMessage) {
    val isAsk = message.srcIsAsk()
    val contentView = containerView.findViewById<TextView>(R.id.srcMsgContent)
    val contentBuilder = SpannableStringBuilder()
    contentBuilder.run {
      fun appendName(builder: SpannableStringBuilder) {
        append(message.srcUserName() + "：")
      }

      // 问的 icon
      val askIcon = containerView.findViewById<ImageView>(R.id.srcAskIcon)
      askIcon.setVisible(isAsk)

      // 如果是问的消息，使用行边距
      if (isAsk) {
        val span = LeadingMarginSpan.Standard(SizeUtils.dp2px(22f), 0)
        val start = this.length
        appendName(this)
        this.setSpan(span, start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
      } else {
        appendName(this)
      }
      val text = messageText(message.srcContentType, message.srcMsgContent)
      // A null result, from an unsupported type or from text content that is missing, is shown as
      // a generic placeholder.
      append(text ?: "[其他类型消息]")
    }
    contentView.text = SpannedString(contentBuilder)
  }

  // 按消息类型生成展示文本，不支持的类型返回 null
  private fun messageText(contentType: Int, msgContent: JsonElement?): String? {
    // Only type 0 carries real text, read with Gson's asString; the other known types map to fixed
    // labels.
    return when (contentType) {
      0 -> msgContent?.asString
      2 -> "[图片消息]"
      3, 6 -> "[语音消息]"
      7 -> "[音乐消息]"
      8, 9 -> "[视频消息]"
      5 -> "[文件消息]"
      else -> null
    }
  }

  override fun onBindMessage(holder: LayoutContainerViewHolder, message: TextMessage, position: Int) {
    super.onBindMessage(holder, message, position)
    holder.apply {
      val hasSrc = message.messageValue.hasSrcMessage()
      // All three source views are set on every bind, so a recycled row never keeps an earlier
      // row's quote.
      containerView.findViewById<FrameLayout>(R.id.srcMsgLayout).setVisible(hasSrc)
      containerView.findViewById<View>(R.id.srcMsgDivider).setVisible(hasSrc)
      containerView.findViewById<TextView>(R.id.srcMsgContent).setVisible(hasSrc)
      if (hasSrc) bindSrcMessage(message.messageValue)
      // A row that has a source message is drawn as a reply.
      bindMessage(message.messageValue, message.textValue, hasSrc)

      // 绑定点击事件
      itemView.setSafeClickListener { onTextClick?.invoke(holder, message, position) }
    }
  }

  override fun onCreateMessage(contentType: Int, message: LiveCustomMessage): TextMessage? {
    // A null filter yields null, and null is not equal to false, so the message passes.
    if (filter?.invoke(message) == false) return null
    val text = messageText(contentType, message.msgContent)
    // When the content type is unsupported, no item is created.
    return text?.let { TextMessage(message, it) }
  }
}
