/*
 * Turns red-packet chat messages into list items and renders each as one line of styled text.
 * parseMessage applies the optional filter, then buildMessage switches on the message's numeric
 * type. Some types yield a MessageItem tagged ARRVIED, REV or EMPTY. Others only update the
 * redpack controller reached through MeetingComponentHelper, and one fans its redpackRecords out
 * into several items pushed onto messageQueue. onBindMessage picks a bind method by that tag and
 * writes a SpannedString into tv_content, while getRedpackId and getRedpackInfo read the packet's
 * id and description from the message's extra JSON.
 */
package com.valvoza.teacher.ui.galmenix.common.message.components

import app.galmenix.scene.roomInfo

import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.widget.TextView
import com.google.gson.JsonPrimitive
import com.valvoza.base.theme.ThemeColors
import ui.dp
import app.ext2.onClick
import com.valvoza.base.tools.json.JsonFormatter
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.model.ChatMessage
import com.valvoza.teacher.ui.galmenix.common.model.RedpackRecord
import com.valvoza.teacher.ui.galmenix.common.model.readString
import app.redpack.data.RedpackSenderData
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import app.redpack.data.RedpackSimpleData
import org.json.JSONObject

/**
 * @Description: 红包消息
 */
class RedpackMessageComponent(
    private val messageFilter: ((ChatMessage) -> Boolean)? = null,
    private val itemClickListener: ((holder: AdapterHolder, item: MessageItem, position: Int) -> Unit)? = null
) : BaseMessageComponent<MessageItem>(MessageItem::class, R.layout.item_redpack_message) {

    /**
     * Appends 红包 (red packet) and colours only that appended range with the highlight colour.
     * start is taken before the append so earlier text keeps its own spans. Both the arrived and
     * received layouts use it.
     */
    private val redpackStrAppender: SpannableStringBuilder.() -> Unit = {
        val redColor = ThemeColors.getColor(R.color.text_highlight)
        val style = ForegroundColorSpan(redColor)
        val start = length
        append("红包")
        setSpan(style, start, length, SPAN_INCLUSIVE_EXCLUSIVE)
    }

    init {
        // Runs after the property initializers declared above it, so redpackStrAppender is already
        // set here.
        this.initialize()
    }

    override fun parseMessage(position: Int, message: ChatMessage): MessageItem? {
        // With no filter every message goes on to buildMessage. With a filter, a false result
        // drops the message by returning null.
        messageFilter?.let { filter ->
            val isAccept = filter(message)
            if (!isAccept) {
                return null
            }
        }
        return buildMessage(message)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onBindMessage(holder: AdapterHolder, message: MessageItem, position: Int) {
        super.onBindMessage(holder, message, position)
        // The tag chosen in buildMessage selects the wording. Each branch rebuilds tv_content from
        // scratch, so a recycled holder keeps no text from its previous item.
        when(message.type) {
            RedpackMsgType.ARRVIED -> {
                bindArrivedMessage(holder, message.senderName)
            }
            RedpackMsgType.REV -> {
                // Compares the chat message's sender with the current user. A match switches the
                // wording to claiming one's own packet.
                val isSelf = message.chatMessage.senderId == LiveComponentHelper.getUserId(this.liveComponent)
                bindRevedMessage(holder, message.senderName, isSelf)
            }
            RedpackMsgType.EMPTY -> {
                bindEmptyMessage(holder)
            }
        }
        // Reattached on every bind so the handler captures the current message and position. With
        // no itemClickListener a click does nothing.
        holder.itemView.onClick {
            itemClickListener?.invoke(holder, message, position)
        }
    }

    /**
     * Formats extra with JsonFormatter, parses it into a JSONObject and returns red_packet_id as
     * text. Returns null when extra is null or formatting yields null. JSONObject.get throws if
     * the key is absent.
     */
    fun getRedpackId(message: ChatMessage) : String? {
        val kind = message.extra ?: return null
        return JsonFormatter.format(kind)?.let { s ->
            // 拆分数据
            JSONObject(s)
        }?.let {
            it.get("red_packet_id").toString()
        }
    }

    /**
     * Parses extra the same way as getRedpackId, then packs the sender's name and avatar with
     * red_packet_desc.
     */
    fun getRedpackInfo(message: ChatMessage) : RedpackSenderData? {
        val kind = message.extra ?: return null
        return JsonFormatter.format(kind)?.let { s ->
            // 拆分数据
            JSONObject(s)
        }?.let {
            RedpackSenderData(
                message.senderName.asString(),
                message.senderAvatar.asString(),
                it.get("red_packet_desc").toString()
            )
        }
    }

    private fun bindArrivedMessage(holder: AdapterHolder, senderName: String) {
        val textContainer = holder.containerView?.findViewById<TextView>(R.id.tv_content)
        val spannableBuilder = SpannableStringBuilder().apply {
            // LeadingMarginSpan acts on whole paragraphs. Spanning only the leading nickname
            // therefore indents the first line by 22 dp, and later lines by 0.
            val indent = LeadingMarginSpan.Standard(22.dp, 0)
            // 用户昵称
            var tempStart = length
            // Yields "<name>发了一个红包", meaning "<name> sent a red packet", with only 红包 coloured.
            append(senderName)
            setSpan(indent, tempStart, length, SPAN_INCLUSIVE_EXCLUSIVE)
            // 文本提示
            append("发了一个")
            // 红包
            redpackStrAppender()
        }
        // Copying into an immutable SpannedString keeps later builder changes from reaching the
        // view.
        textContainer!!.text = SpannedString(spannableBuilder)
    }

    private fun bindEmptyMessage(holder: AdapterHolder) {
        val textContainer = holder.containerView?.findViewById<TextView>(R.id.tv_content)
        val spannableBuilder = SpannableStringBuilder().apply {
            val indent = LeadingMarginSpan.Standard(22.dp, 0)
            var tempStart = length
            // Reads "all red packets claimed", then a highlighted "see everyone's luck".
            append("红包已被领取完毕")
            setSpan(indent, tempStart, length, SPAN_INCLUSIVE_EXCLUSIVE)
            val color = ThemeColors.getColor(R.color.text_highlight)
            val style = ForegroundColorSpan(color)
            // Reset so the colour span covers only the second phrase.
            tempStart = length
            append("看看大家的手气")
            setSpan(style, tempStart, length, SPAN_INCLUSIVE_EXCLUSIVE)
        }
        textContainer!!.text = SpannedString(spannableBuilder)
    }

    private fun bindRevedMessage(holder: AdapterHolder, senderName: String, self: Boolean) {
        val textContainer = holder.containerView?.findViewById<TextView>(R.id.tv_content)
        val spannableBuilder = SpannableStringBuilder().apply {
            val indent = LeadingMarginSpan.Standard(22.dp, 0)
            // 用户昵称
            var tempStart = length
            append(senderName)
            setSpan(indent, tempStart, length, SPAN_INCLUSIVE_EXCLUSIVE)
            // 文本提示
            if (self) {
                // self picks "claimed their own" over plain "claimed" before the highlighted 红包.
                append("领取了自己发的")
            } else {
                append("领取了")
            }
            // 红包
            redpackStrAppender()
        }
        textContainer!!.text = SpannedString(spannableBuilder)
    }

    private fun buildMessage(message: ChatMessage) : MessageItem? {
        val messageBuilder = MessageItem.Builder()
        // The default stays in place unless a branch overrides it before the builder is used at
        // the end.
        var type = RedpackMsgType.ARRVIED
        val room = liveComponent.roomInfo
        // Read once and reused by every branch. It is null when extra is missing.
        val redpackId = getRedpackId(message)
        when(message.type) {
            // Registers the packet with the controller under the room's roomId and liveId, then
            // stores its sender data. The name becomes 你 (you) when user_id equals the current
            // user. If getRedpackInfo returns null, no senderName is set.
            98 -> {
                val redpack = RedpackSimpleData(redpackId.asString(), room.roomId, room.liveId)
                MeetingComponentHelper.getRedpackController(liveComponent)?.addRedpack(redpack)
                getRedpackInfo(message)?.let {
                    MeetingComponentHelper.getRedpackController(liveComponent)?.setSenderData(redpack, it)
                    val senderName = message.readString("user_id")
                    val userId = LiveComponentHelper.getUserId(liveComponent)
                    val name = if (senderName != userId) {
                        message.senderName
                    } else {
                        "你"
                    }
                    messageBuilder.senderName = name
                }
            }
            // Marks the packet empty in the controller and updates its sender data, but shows
            // nothing in the list.
            105 -> {
                val redpack = RedpackSimpleData(redpackId.asString(), room.roomId, room.liveId)
                MeetingComponentHelper.getRedpackController(liveComponent)?.appearEmptyRedpack(redpack)
                MeetingComponentHelper.getRedpackController(liveComponent)?.setSenderData(redpack, getRedpackInfo(message).asString())
                return null
            }
            // Shows 你 when the first record's senderId equals the current user, and the message's
            // senderName otherwise.
            99 -> {
                type = RedpackMsgType.REV
                val redpacks = message.redpackRecords
                val redpack = redpacks?.get(0)
                val senderName = redpack.asString().senderId
                val userId = LiveComponentHelper.getUserId(liveComponent)
                val name = if (senderName != userId) {
                    message.senderName
                } else {
                    "你"
                }
                messageBuilder.senderName = name
            }
            100 -> {
                // Only the tag changes. No senderName is set, and the empty layout does not use
                // one.
                type = RedpackMsgType.EMPTY
            }
            // Expands each record into its own item and adds it straight to messageQueue. Status
            // 99 becomes a REV copy carrying the record's sender. Status 100 becomes an EMPTY copy
            // keeping the original sender. Records with any other status, or none, are skipped.
            // Each copy's extra is rebuilt as JSON holding the record's id and desc, so the two
            // getters can read it later.
            103 -> {
                val redpacks = message.redpackRecords
                redpacks?.forEach {
                    when (it.status?.asString()?.toInt()) {
                        99 -> {
                            val newMsg = message.copy(
                                senderId = it.senderId,
                                type = 99,
                                extra = JsonPrimitive("{\"red_packet_id\":\"${it.redpackId}\", \"red_packet_desc\":\"${it.desc}\"}"),
                                displayName = it.displayName,
                                redpackRecords = mutableListOf<RedpackRecord>(it)
                            )
                            // Uses the record's own senderName, or 你 for the current user.
                            val name = if (it.senderId == LiveComponentHelper.getUserId(liveComponent)) {
                                "你"
                            } else {
                                it.senderName
                            }
                            val redpackItem = MessageItem(newMsg, name.asString(), it.redpackId.asString(), RedpackMsgType.REV)
                            messageQueue.add(redpackItem)
                        }
                        100 -> {
                            val newMsg = message.copy(
                                type = 100,
                                extra = JsonPrimitive("{\"red_packet_id\":\"${it.redpackId}\", \"red_packet_desc\":\"${it.desc}\"}"),
                                displayName = it.displayName,
                                redpackRecords = mutableListOf<RedpackRecord>(it)
                            )
                            // Falls back to the original message's senderName, or an empty string
                            // when that is null.
                            val name = if (it.senderId == LiveComponentHelper.getUserId(liveComponent)) {
                                "你"
                            } else {
                                message.senderName.orEmpty()
                            }
                            val redpackItem = MessageItem(newMsg, name, it.redpackId.asString(), RedpackMsgType.EMPTY)
                            messageQueue.add(redpackItem)
                        }
                    }
                }
                // Returns null because the expanded items are already queued, so the combined
                // message itself is not listed.
                return null
            }
            else -> {
                // Any other type produces no item here.
                return null
            }
        }
        // Only the ARRVIED, REV and EMPTY paths reach this point.
        messageBuilder.setRedpackId(redpackId.asString())
        messageBuilder.setType(type.asString())
        messageBuilder.setMessage(message.asString())
        return messageBuilder.build()
    }
}
