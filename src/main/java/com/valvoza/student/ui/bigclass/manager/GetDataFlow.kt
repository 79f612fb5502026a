/*
 * Loads one page of chat history for the current live session and emits it as a list of
 * ChatForumMessage. Each server entry is mapped to a sender id, a role and parsed rich-content
 * parts. If the entry quotes another message, the quoted one is parsed the same way into a nested
 * message stored in ref. Session identity comes from LivePresenter.LiveSessionHolder and the page
 * number from ChatDataController.pageIndex. Parse failures are logged rather than thrown, so a
 * malformed entry still appears in the list.
 */
package com.valvoza.student.ui.bigclass.manager

import app.log.logError
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import app.json.createGson
import com.valvoza.student.ui.bigclass.im.bean.AtRefMessage
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ArrayList<ChatForumMessage>>.emitChatData() {
    val arr = arrayListOf<ChatForumMessage>()
    // Fetches ten messages for the page at ChatDataController.pageIndex; nothing here advances the
    // index, so paging depends on the caller.
    val data = BigclassApi.getChatHistory(
        liveId = LivePresenter.LiveSessionHolder.liveId,
        userId = LivePresenter.LiveSessionHolder.session.userId,
        userToken = LivePresenter.LiveSessionHolder.session.userToken,
        pageIndex = ChatDataController.pageIndex,
        pageSize = 10
    )
    val liveSession = LivePresenter.LiveSessionHolder.session
    // A null response or message list emits an empty list rather than failing.
    data?.messageList?.forEach {
        // The sender id falls back from the alias fields to userName. Role checks below use this
        // id, while group-chat detection uses userName directly.
        val userId = it.userIdAlias ?: it.legacyUserIdAlias ?: it.userName
        val nickname = it.nick
        val avatar = it.avatar
        val contentJson = it.contentJson
        val chatFromMessage = it.messageText
        val isGroupChat = (liveSession.isAssistant(it.userName) || liveSession.isStudent(it.userName))
        var exFlag = false
        val content = arrayListOf<ChatForumMessage.Content>()
        try {
            // Content JSON is a list of parts. Bare newline parts are dropped; type 100 maps to
            // text, 101 to image and anything else to unknow. Example: parts [text "hi", text
            // "\n", type 101] yield two entries, text then image.
            createGson(true).fromJson<List<AtRefMessage.Content>>(
                it.contentJson, AtRefContentListTypeToken().type
            ).filter { it2 -> it2.content != "\n" }.forEach { c ->
                content.add(
                    ChatForumMessage.Content(
                        content = c.content,
                        name = c.name,
                        type = when (c.type) {
                            100 -> ChatForumMessage.ContentType.text
                            101 -> ChatForumMessage.ContentType.image
                            else -> ChatForumMessage.ContentType.unknow
                        }
                    )
                )
            }
        } catch (e: Throwable) {
            // Any failure leaves content holding only the parts added before the throw, and flags
            // the message for the placeholder check below.
            exFlag = true
            val errContent = it.contentJson + " 解析出错"
            logError(errContent)
        }
        // Teacher and presenter ids both map to Teacher; the member lookup is only reached for ids
        // without the prefix.
        val r = when {
            liveSession.isTeacher(userId) || liveSession.isPresenter(userId) -> {
                UserInfo.Role.Teacher
            }
            else -> {
                // ids starting with "la" are treated as assistants
                val role = when {
                    userId.startsWith("la") ||
                            MemberDataController.getMemberInfo(userId)?.role
                            == UserInfo.Role.Assistant -> UserInfo.Role.Assistant
                    else -> UserInfo.Role.Student
                }
                role
            }
        }
        // The raw JSON is kept in content and the parsed parts in contentsForAtMessage. isFromMy
        // compares the sender with the logged-in user.
        val temp = ChatForumMessage(
            "",
            userId = userId,
            name = nickname,
            headUrl = avatar,
            content = contentJson,
            role = r,
            contentV3 = chatFromMessage,
            contentsForAtMessage = content,
            isFromMy = userId == liveSession.userId,
            isGroupChat = isGroupChat,
        )

        // Only unparsable content that looks like a JSON array is replaced by a placeholder, so
        // plain text that failed to parse is shown unchanged.
        if (exFlag) {
            val startsWith = temp.content.startsWith("[{")
            when (true) {
                startsWith -> temp.content = "[内容格式异常，暂无法展示]"
                else -> Unit
            }
        }

        // A quote is built only when refContent is non-blank. refContentJson is then parsed with
        // the same part rules as the sender's content.
        when (!it.refContent.isBlank()) {
            true -> {
                val refUserId = it.refUserId
                val refUserName = it.refUserName
                // The quoted message gets an empty avatar; only its id, name and contents are read
                // from the entry.
                val refAvatar = ""
                val refContentJson = it.refContentJson
                var exFlag2 = false
                val content2 = arrayListOf<ChatForumMessage.Content>()
                try {
                    createGson(true).fromJson<List<AtRefMessage.Content>>(
                        it.refContentJson, AtRefContentListFallbackTypeToken().type
                    ).filter { it2 -> it2.content != "\n" }.forEach { c ->
                        content2.add(
                            ChatForumMessage.Content(
                                content = c.content,
                                name = c.name,
                                type = when (c.type) {
                                    100 -> ChatForumMessage.ContentType.text
                                    101 -> ChatForumMessage.ContentType.image
                                    else -> ChatForumMessage.ContentType.unknow
                                }
                            )
                        )
                    }
                } catch (e: Throwable) {
                    exFlag2 = true
                    val errContent = it.refContentJson + " 解析出错"
                    logError(errContent)
                }
                // The quoted author's role follows the same teacher, prefix and member-lookup
                // order as the sender's.
                val r2 = when {
                    liveSession.isTeacher(it.refUserId) || liveSession.isPresenter(it.refUserId) -> {
                        UserInfo.Role.Teacher
                    }
                    else -> {
                        val role = when {
                            it.refUserId.startsWith("la") ||
                                    MemberDataController.getMemberInfo(it.refUserId)?.role ==
                                    UserInfo.Role.Assistant -> UserInfo.Role.Assistant
                            else -> UserInfo.Role.Student
                        }
                        role
                    }
                }
                val refIsGroupChat = (liveSession.isAssistant(it.refUserId) || liveSession.isStudent(it.refUserId))
                val refTemp = ChatForumMessage(
                    "",
                    userId = refUserId,
                    name = refUserName,
                    headUrl = refAvatar,
                    content = refContentJson,
                    role = r2,
                    contentV3 = it.refContent,
                    contentsForAtMessage = content2,
                    isGroupChat = refIsGroupChat,
                )
                // refContent is the preview text. Pure text messages use their raw content. Other
                // messages join their text parts, mark each image, then drop one space from each
                // end only when both ends have one. Example: a lone image gives " [图片] ", which
                // becomes "[图片]", but text followed by an image keeps its trailing space.
                refTemp.refContent = when {
                    refTemp.isPureTextMessage() -> refTemp.content
                    else -> buildString {
                        refTemp.contentsForAtMessage.forEach { c ->
                            when (true) {
                                (c.type == ChatForumMessage.ContentType.text)
                                    -> append(c.content)
                                (c.type == ChatForumMessage.ContentType.image)
                                    -> append(" [图片] ")
                                else -> Unit
                            }
                        }
                    }.removeSurrounding(" ", " ")
                }

                // Same placeholder rule as for the sender, but it overwrites the preview
                // refContent rather than content.
                if (exFlag2) {
                    val startsWith = refTemp.content.startsWith("[{")
                    when (true) {
                        startsWith -> refTemp.refContent = "[内容格式异常，暂无法展示]"
                        else -> Unit
                    }
                }
                temp.ref = refTemp
            }
            false -> Unit
        }
        arr.add(temp)
    }

    // The page is emitted once, after every entry has been mapped.
    emit(arr)
}
