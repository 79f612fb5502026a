/*
 * Converts a LiveCustomMessage into the parser's RecvMessage and returns null instead of throwing
 * when required data is missing. The outer runCatching wraps the whole build, so any failed !! on
 * commentId, userId or message type drops the message. The nested runCatching does the same for
 * the reply alone, leaving srcMessage null while the main message survives. When the numeric
 * content type has no mapping but alt text is present, the message falls back to plain text.
 */
package app.live.message3

import app.live.config.intToMsgType
import app.live.config.content
import app.text.strings.nonBlankOrNull
import com.valvoza.app.observer.LiveMessageParser

fun LiveCustomMessage.toRecvMessage(): LiveMessageParser.RecvMessage? {
    return runCatching {

        val msg = LiveMessageParser.RecvMessage().apply {
            // 消息Id
            this.commentId = this@toRecvMessage.commentId.nonBlankOrNull()!!
            // 发送者Id
            this.userId = this@toRecvMessage.userId.nonBlankOrNull()!!
            // 角色
            this.userType = this@toRecvMessage.userType
            // 消息类型
            val msgType = intToMsgType(this@toRecvMessage.contentType)
            val altContent = altMsgContent.takeUnless { it.isNullOrBlank() }
            // For example, an unmapped contentType with altMsgContent "hi" becomes Text with
            // content "hi". An unmapped type with blank alt text reaches msgType!!, which throws,
            // and the whole result is null.
            if (msgType == null && altContent != null) {
                // 使用 alt_msg
                this.msgType = LiveMessageParser.RecvMessage.MsgType.Text
                this.content = altContent
            } else {
                // 使用 JsonElement content
                this.msgType = msgType!!
                rawContent = msgContent
            }
            // 发送者昵称
            nickname = wxNickname ?: ""
            // 问题
            liveType = type
            // 内容类型
            this.contentType = this@toRecvMessage.contentType

            // 回复信息
            srcMessage = runCatching {
                LiveMessageParser.RecvMessage().apply {
                    this.commentId = srcCommentId.nonBlankOrNull()!!
                    this.userId = srcUserId.nonBlankOrNull()!!
                    // The user type is fixed at 0 because the message carries no field for the
                    // replied-to user's type.
                    this.userType = 0
                    val content = intToMsgType(srcContentType)
                    val altContent = srcAltMsgContent.takeUnless { it.isNullOrBlank() }
                    if (content == null && altContent != null) {
                        this.msgType = LiveMessageParser.RecvMessage.MsgType.Text
                        this.content = altContent
                    } else {
                        this.msgType = content!!
                        rawContent = srcMsgContent
                    }

                    nickname = srcNickName ?: ""
                    liveType = srcType ?: 0
                    this.contentType = srcContentType
                }
            }.getOrElse {
                null
            }
        }

        msg
    }.getOrElse {
        null
    }
}
