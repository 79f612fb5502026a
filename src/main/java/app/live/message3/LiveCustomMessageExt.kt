package app.live.message3

import app.text.strings.isNotNullOrBlank

// 是否可回复
fun LiveCustomMessage.canReply(): Boolean{
    // Only a message with a non-blank commentId and content type 0 can be replied to.
    return !commentId.isNullOrBlank() && contentType == 0
}
// 是否有@
fun LiveCustomMessage.hasSrcMessage() = srcCommentId.isNotNullOrBlank() && srcUserId.isNotNullOrBlank()
// 是在回复提问
fun LiveCustomMessage.srcIsAsk() = srcType?.let { it != 0 } == true

fun LiveCustomMessage.srcUserName() = srcNickName

fun LiveCustomMessage.userName() = wxNickname

fun LiveCustomMessage.isAsk() = type != 0
