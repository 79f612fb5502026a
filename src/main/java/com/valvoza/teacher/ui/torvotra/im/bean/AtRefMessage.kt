/*
 * Holds a chat message that can mention users and quote an earlier message, with Gson field names
 * for its wire form. getChatForumMessage turns the JSON in allContent into ChatForumMessage
 * segments, using type code 100 for text and 101 for image. It looks up the sender's role and
 * praise state in LivePresenter and MemberDataController. When srcId is set, it builds the quoted
 * message the same way and attaches it as ref. getJSON gives the serialized form with blank fields
 * left out.
 */
package com.valvoza.teacher.ui.torvotra.im.bean

import androidx.annotation.Keep
import app.log.logError
import com.google.gson.annotations.SerializedName
import app.json.createGson
import app.json.toJson
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo.Role
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import org.json.JSONObject

/**
 * Every field defaults to an empty string or empty list, so unset fields come out blank and
 * getJSON drops them.
 */
@Keep
data class AtRefMessage(
    @SerializedName("trtcMsgId")
    var trtcMsgId: String = "",
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("faceUrl")
    var faceUrl: String = "",
    @SerializedName("nickname")
    var nickname: String = "",
    @SerializedName("content")
    var content: String = "",
    @SerializedName("atUserList")
    var atUserList: List<String> = arrayListOf(),
    @SerializedName("allContent")
    var allContent: String = "",
    @SerializedName("srcContent")
    var srcContent: String = "",
    @SerializedName("srcId")
    var srcId: String = "",
    @SerializedName("srcUserName")
    var srcUserName: String = "",
    @SerializedName("srcUserId")
    var srcUserId: String = ""
) {

    /**
     * One segment of a message: type 100 is text, 101 is image, and any other value maps to
     * unknow. Type defaults to 100.
     */
    @Keep
    data class Content(
        @SerializedName("content")
        var content: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("type")
        var type: Int = 100
    )

    fun getChatForumMessage(): ChatForumMessage {
        /**
         * Only the last dash-separated part of trtcMsgId is used. For room "r1", user "u2" and id
         * "a-b-c" this gives "r1-u2-c". An id with no dash is used whole.
         */
        val index = "${LivePresenter.instance.getRoomId()}-${userId}-${trtcMsgId.split("-").last()}"
        val contents = arrayListOf<ChatForumMessage.Content>()
        try {
            // A blank or malformed allContent ends in the catch, which only logs, so contents
            // stays empty.
            val allContentResult = createGson(true).fromJson<List<Content>>(allContent, AllContentTypeToken().type)
            // Segments that are just a newline are dropped.
            val allResultFilter = allContentResult.filter { it.content != "\n" }
            allResultFilter.forEach {
                contents.add(
                    ChatForumMessage.Content(
                        it.content,
                        it.name,
                        if (it.type == 100) ChatForumMessage.ContentType.text
                        else if (it.type == 101) ChatForumMessage.ContentType.image
                        else ChatForumMessage.ContentType.unknow
                    )
                )
            }
        } catch (e: Throwable) {
            logError("$allContent 解析出错")
        }
        /**
         * Teacher or host is checked first, so such a user whose id starts with "la" is still
         * Teacher. Otherwise the "la" prefix or an Assistant role in the member list gives
         * Assistant, and anyone else is Student.
         */
        val role = if (LivePresenter.instance.isTeacher(userId) || LivePresenter.instance.isHost(userId))
            Role.Teacher
        else if (userId.startsWith("la") || MemberDataController.instance.findUserByUserId(userId)?.role == Role.Assistant)
            Role.Assistant
        else Role.Student
        val isPraise = LivePresenter.instance.checkPraise(userId) || LivePresenter.instance.isPraised(userId)

        val chatForumMessage = ChatForumMessage(
            trtcMsgId,
            userId,
            nickname,
            faceUrl,
            content,
            role,
            index,
            contents,
            isPraise = isPraise
        )
        /**
         * A quoted message is built only when srcId is not blank.
         */
        if (srcId.isNotBlank()) {
            // takeLast(3).last() is the same element as last(). For "x-y-z-w" it yields "w".
            val srcIndex = "${LivePresenter.instance.getRoomId()}-$srcUserId-${
                srcId.split("-").takeLast(3).last()
            }"
            val srcContents = arrayListOf<ChatForumMessage.Content>()
            try {
                // Parsing srcContent fails the same way allContent does, leaving srcContents
                // empty.
                val result = createGson(true).fromJson<List<Content>>(srcContent, SrcContentTypeToken().type)
                val resultFilter = result.filter { it.content != "\n" }
                resultFilter.forEach {
                    srcContents.add(
                        ChatForumMessage.Content(
                            it.content,
                            it.name,
                            if (it.type == 100) ChatForumMessage.ContentType.text
                            else if (it.type == 101) ChatForumMessage.ContentType.image
                            else ChatForumMessage.ContentType.unknow
                        )
                    )
                }
            } catch (e: Throwable) {
                logError("$srcContent 解析出错")
            }
            // content receives the raw srcContent JSON, so refContent below is the readable form
            // of the quote.
            val srcMessage = ChatForumMessage(
                srcId,
                srcUserId,
                srcUserName,
                content = srcContent,
                role = if (LivePresenter.instance.isTeacher(srcUserId) || LivePresenter.instance.isHost(srcUserId))
                    Role.Teacher
                else if (srcUserId.startsWith("la") || MemberDataController.instance.findUserByUserId(srcUserId)?.role == Role.Assistant)
                    Role.Assistant
                else Role.Student,
                index = srcIndex,
                contents = srcContents,
                isPraise = LivePresenter.instance.checkPraise(srcUserId) || LivePresenter.instance.isPraised(srcUserId)
            )
            // If isPureTextMessage is true, refContent is content. Otherwise text segments are
            // joined and each image adds " [图片] ". removeSurrounding strips one space only when
            // both ends have one: a single image gives "[图片]", while image then "hi" stays " [图片]
            // hi".
            srcMessage.refContent = if (srcMessage.isPureTextMessage())
                srcMessage.content
            else {
                val data = StringBuilder()
                srcMessage.getContentsForAtMessage().forEach {
                    if (it.type == ChatForumMessage.ContentType.text) {
                        data.append(it.content)
                    } else if (it.type == ChatForumMessage.ContentType.image) {
                        data.append(" [图片] ")
                    }
                }
                data.toString().removeSurrounding(" ", " ")
            }
            chatForumMessage.ref = srcMessage
        }
        return chatForumMessage
    }

    /**
     * optString renders arrays as text, so an empty atUserList ("[]") is not blank and is kept.
     */
    fun getJSON(): JSONObject {
        val targetJSON = JSONObject(toJson(this))
        // drop keys whose values are blank
        targetJSON.keys().apply {
            while (hasNext()) {
                val value = targetJSON.optString(next())
                // Removing through the keys iterator instead of calling targetJSON.remove keeps
                // the ongoing iteration valid.
                if (value.isBlank()) remove()
            }
        }
        return targetJSON
    }
}
