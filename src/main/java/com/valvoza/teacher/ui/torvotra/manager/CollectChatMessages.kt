/*
 * Fetches one page of room chat history from BigclassApi and converts each raw record into a
 * ChatForumMessage. It emits the whole list once to the flow collector. Each body is parsed as a
 * JSON array of typed parts. A quoted message, when present, is built the same way and attached as
 * ref. Roles come from LivePresenter checks, an id prefix and MemberDataController, in that order.
 */
package com.valvoza.teacher.ui.torvotra.manager

import app.log.logError
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import app.json.createGson
import com.valvoza.teacher.ui.torvotra.im.bean.AtRefMessage
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import kotlinx.coroutines.flow.FlowCollector

/**
 * 拉取一页（10条）历史聊天消息，转换后发送给收集者
 */
suspend fun FlowCollector<ArrayList<ChatForumMessage>>.collectChatMessages() {
    val tempChatList = ArrayList<ChatForumMessage>()
    // Page size is fixed at 10. The page index is only read here, so repeated calls fetch the same
    // page unless something else advances ChatDataController.pageIndex.
    val messagePage = BigclassApi.messageHistory(
        LivePresenter.roomId,
        LivePresenter.value.activityId,
        LivePresenter.value.clusterId,
        ChatDataController.pageIndex,
        10
    )
    // A null page or null list skips the loop, and an empty list is still emitted.
    messagePage?.messageList?.forEach {
        // 发送者id为空时依次取备用字段
        val sender = it.userIdKey ?: it.altUserIdKey ?: it.senderKey
        val msgId = it.idKey
        val name = it.nameKey
        val content = it.contentKey
        val avatar = it.avatar
        // Set only when parsing throws. Gson returns null for empty input, so the following filter
        // call also throws and lands here.
        var parserError = false
        val contents = ArrayList<ChatForumMessage.Content>().apply {
            kotlin.runCatching {
                // Parts whose text is exactly "\n" are dropped. Type 100 maps to text, 101 to
                // image, and any other code to unknow.
                createGson(true)
                    .fromJson<List<AtRefMessage.Content>>(
                        it.contentKey,
                        AtRefContentListTypeToken().type
                    ).filter {content ->
                        content.content != "\n"
                    }.mapTo(this) {
                        ChatForumMessage.Content(
                            it.content,
                            it.name,
                            when (it.type) {
                                100 -> ChatForumMessage.ContentType.text
                                101 -> ChatForumMessage.ContentType.image
                                else -> ChatForumMessage.ContentType.unknow
                            }
                        )
                    }
            }.getOrElse {
                parserError = true
            }
        }
        // A failed parse is logged but the message is still kept, with empty contents.
        if (parserError){
            logError("${it.contentKey} 解析出错")
        }
        val chatForumMessage = ChatForumMessage(
            messageList = "",
            sender = sender,
            msgId = msgId,
            name = name,
            content = content,
            role = when {
                // Teacher checks win over everything else. A non-teacher id starting with "la" is
                // an assistant, e.g. "la123". Otherwise a member lookup decides, and an unknown
                // sender becomes Student.
                LivePresenter.value.isTeacher(sender) || LivePresenter.value.hasEnteredAsTeacher(
                    sender
                ) -> UserInfo.Role.Teacher
                sender.startsWith("la") -> UserInfo.Role.Assistant
                else -> if (MemberDataController.findUserByUserId(sender)?.role == UserInfo.Role.Assistant) UserInfo.Role.Assistant else UserInfo.Role.Student
            },
            avatar = avatar,
            contents = contents,
            canAppointToSpeak = (LivePresenter.value.isAssistant(sender) || LivePresenter.value.isSpeaker(sender))
        ).apply {
            // Only bodies that look like a JSON array are replaced. A plain body such as "hello"
            // that failed to parse is shown unchanged.
            if (parserError && this.content.startsWith("[{")){
                this.content = "[内容格式异常，暂无法展示]"
            }
        }
        // refKey both gates the quote and is used as the quoted message's avatar.
        if (it.refKey.isBlank().not()) {
            val reSender = it.refUserKey
            val reName = it.refNameKey
            val reContent = it.refContentKey
            val reAvatar = it.refKey
            var refContentError = false
            val refContents = ArrayList<ChatForumMessage.Content>().apply {
                // Same parsing rules as the main body. Any failure leaves refContents empty and
                // sets the flag.
                try {
                    createGson(true)
                        .fromJson<List<AtRefMessage.Content>>(
                            reContent,
                            AtRefContentListFallbackTypeToken().type
                        ).filter {content ->
                            content.content != "\n"
                        }.mapTo(this) {
                            ChatForumMessage.Content(
                                it.content,
                                it.name,
                                when (it.type) {
                                    100 -> ChatForumMessage.ContentType.text
                                    101 -> ChatForumMessage.ContentType.image
                                    else -> ChatForumMessage.ContentType.unknow
                                }
                            )
                        }
                }catch (t :Throwable){
                    refContentError = true
                }
            }
            if (refContentError){
                logError("${it.refContentKey} 解析出错")
            }
            val reMsg = ChatForumMessage(
                messageList = "",
                sender = reSender,
                msgId = it.refIdKey.orEmpty(),
                name = reName,
                content = reContent,
                role = when {
                    LivePresenter.value.isTeacher(reSender) || LivePresenter.value.hasEnteredAsTeacher(
                        reSender
                    ) -> UserInfo.Role.Teacher

                    reSender.startsWith("la") -> UserInfo.Role.Assistant
                    else -> if (MemberDataController.findUserByUserId(reSender)?.role == UserInfo.Role.Assistant) UserInfo.Role.Assistant else UserInfo.Role.Student
                },
                avatar = reAvatar,
                contents = refContents,
                canAppointToSpeak = (LivePresenter.value.isAssistant(reSender) || LivePresenter.value.isSpeaker(reSender))
            )
            // Builds a one-line preview. Text parts are concatenated, each image becomes " [图片] ",
            // and unknown parts are dropped. removeSurrounding strips spaces only when both ends
            // have one: a single image gives " [图片] " → "[图片]", but "a [图片] " stays unchanged.
            reMsg.refContent = if (reMsg.isPureTextMessage()) reMsg.content else reMsg.getContentsForAtMessage()
                .fold(StringBuilder()) { acc, content ->
                    if (content.type == ChatForumMessage.ContentType.text) {
                        acc.append(content.content)
                    } else if (content.type == ChatForumMessage.ContentType.image) {
                        acc.append(" [图片] ")
                    }
                    acc
                }.toString().removeSurrounding(" ", " ")
            // Only the preview is replaced; reMsg.content keeps the raw text.
            if (refContentError && reMsg.content.startsWith("[{")){
                reMsg.refContent = "[内容格式异常，暂无法展示]"
            }
            chatForumMessage.ref = reMsg
        }
        tempChatList.add(chatForumMessage)

    }
    // Emits once per call, whatever the number of records.
    emit(tempChatList)
}
