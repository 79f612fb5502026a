package app.live.message3

import app.live.config.intToMsgType
import app.live.config.setContent
import app.text.strings.nonBlankOrNull
import com.valvoza.app.observer.LiveMessageParser

fun LiveCustomMessage.toRecvMessage(): LiveMessageParser.RecvMessage? {
    // Any throw, such as a blank id or an unknown content type with no alt text, turns the whole
    // result into null.
    return runCatching {

        val msg = LiveMessageParser.RecvMessage().apply {
            // 消息Id
            v(nonBlankOrNull(commentId)!!)
            // 发送者Id
            H(nonBlankOrNull(userId)!!)
            // 角色
            G(userType)
            // 消息类型
            val msgType = intToMsgType(contentType)
            val altContent = altMsgContent.takeUnless { it.isNullOrBlank() }
            // An unmapped content type falls back to text taken from the alt text; with neither,
            // msgType!! throws.
            if (msgType == null && altContent != null) {
                // 使用 alt_msg
                F(LiveMessageParser.RecvMessage.MsgType.Text)
                setContent(altContent)
            } else {
                // 使用 JsonElement content
                F(msgType!!)
                B(msgContent)
            }
            // 发送者昵称
            C(wxNickname ?: "")
            // 问题
            r(type)
            // 内容类型
            w(contentType)

            // 回复信息
            E(runCatching {
                // A failure here, including having no source message, drops only the reply part
                // and keeps the outer message.
                LiveMessageParser.RecvMessage().apply {
                    v(nonBlankOrNull(srcCommentId)!!)
                    H(nonBlankOrNull(srcUserId)!!)
                    // No source user type is carried, so the role is fixed at 0.
                    G(0)
                    val content = intToMsgType(srcContentType)
                    val altContent = srcAltMsgContent.takeUnless { it.isNullOrBlank() }
                    if (content == null && altContent != null) {
                        F(LiveMessageParser.RecvMessage.MsgType.Text)
                        setContent(altContent)
                    } else {
                        F(content!!)
                        B(srcMsgContent)
                    }

                    C(srcNickName ?: "")
                    r(srcType ?: 0)
                    w(srcContentType)
                }
            }.getOrElse {
                null
            })
        }

        msg
    }.getOrElse {
        null
    }
}
