/*
 * Maps RecvMessage types to and from integer content codes and adds null-safe accessors. It also
 * converts a LiveCustomMessage into a RecvMessage. Forced non-null checks inside runCatching turn
 * any missing required field into a null result.
 */
package app.live.config

import app.live.message.LiveCustomMessage
import com.google.gson.JsonPrimitive
import com.valvoza.app.observer.LiveMessageParser.RecvMessage
import app.json.asStringOrNull
import app.text.strings.nonBlankOrNull

@Suppress("unused")
fun RecvMessage.canReply(): Boolean {
    // Replyable only for text messages with a non-blank comment id and content type 0, so text
    // mapped from codes such as 2 or 9 returns false.
    return !commentId.isBlank() && msgType == RecvMessage.MsgType.Text && contentType == 0
}

/**
 * Returns null for red-packet types and any other type not listed.
 */
fun RecvMessage.MsgType.contentTypeInt(): Int? {
    return when (this) {
        RecvMessage.MsgType.Text -> 0
        RecvMessage.MsgType.Reward -> 4
        RecvMessage.MsgType.Purchase -> -1
        RecvMessage.MsgType.Goods -> 10
        RecvMessage.MsgType.Coupon -> 12
        RecvMessage.MsgType.Card -> 11
        else -> null
    }
}

fun intToMsgType(contentType: Int): RecvMessage.MsgType? {
    return when (contentType) {
        -1 -> RecvMessage.MsgType.Purchase
        0 -> RecvMessage.MsgType.Text
        2, 3, 5, 6, 7, 8, 9 -> RecvMessage.MsgType.Text
        4 -> RecvMessage.MsgType.Reward
        10 -> RecvMessage.MsgType.Goods
        11 -> RecvMessage.MsgType.Card
        12 -> RecvMessage.MsgType.Coupon
        98 -> RecvMessage.MsgType.Redpack
        99 -> RecvMessage.MsgType.Redpack_Rev
        100 -> RecvMessage.MsgType.Redpack_Empty
        103 -> RecvMessage.MsgType.Redpack_Muti_Rev
        105 -> RecvMessage.MsgType.Redpack_RealTime_Stop
        else -> null
    }
}

var RecvMessage.redpackSenderName: String
    get() = rawRedpackSenderName ?: ""
    set(value) {
        rawRedpackSenderName = value
    }

val RecvMessage.isAsk: Boolean
    get() = ask != 0

/**
 * Reads rawContent as a string, giving an empty string when asStringOrNull yields null; setting
 * wraps the value in a JsonPrimitive.
 */
var RecvMessage.content: String
    get() = rawContent?.asStringOrNull().orEmpty()
    set(value) {
        rawContent = JsonPrimitive(value)
    }

/**
 * A blank commentId or user id drops the whole message.
 */
internal fun LiveCustomMessage.toRecvMessage(): RecvMessage? = runCatching {
    RecvMessage().also {
        // Code 103 carries only data and the multi-receive type; identifiers and content are left
        // unset.
        if (contentType == 103) {
            it.data = data
            it.msgType = RecvMessage.MsgType.Redpack_Muti_Rev
            return@also
        }
        it.commentId = commentId.nonBlankOrNull()!!
        it.userId = if (contentType == 98 || contentType == 105) {
            sendUserId.nonBlankOrNull()
        } else {
            userId.nonBlankOrNull()
        }!!
        if (contentType == 98 || contentType == 105) {
            it.senderAvatar = wxAvatar.toString()
        }
        it.userType = userType
        val msgType = intToMsgType(contentType)
        val altContent = altMsgContent?.takeIf { s -> s.isNotBlank() }
        // Unknown content types fall back to Text with the non-blank alternate content; with no
        // alternate text, msgType!! fails and the message is dropped.
        if (msgType == null && altContent != null) {
            it.msgType = RecvMessage.MsgType.Text
            it.content = altContent
        } else {
            it.msgType = msgType!!
            it.rawContent = msgContent
        }
        it.nickname = wxNickname.orEmpty()
        it.liveType = type
        it.contentType = contentType

        // The source message is optional: its own failures yield a null srcMessage without
        // discarding the outer message.
        it.srcMessage = runCatching {
            RecvMessage().also { src ->
                src.commentId = srcCommentId.nonBlankOrNull()!!
                src.userId = srcUserId.nonBlankOrNull()!!
                src.userType = 0
                val srcMsgType = intToMsgType(srcContentType)
                val srcAlt = srcAltMsgContent?.takeIf { s -> s.isNotBlank() }
                if (srcMsgType == null && srcAlt != null) {
                    src.msgType = RecvMessage.MsgType.Text
                    src.content = srcAlt
                } else {
                    src.msgType = srcMsgType!!
                    src.rawContent = srcMsgContent
                }
                src.nickname = srcNickName.orEmpty()
                src.liveType = srcType
                src.contentType = srcContentType
            }
        }.getOrNull()
    }
}.getOrNull()
