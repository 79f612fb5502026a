/*
 * AtRefMessage is the Gson-mapped form of a chat message that can carry @-mentions and one quoted
 * message. getChatForumMessage turns it into a ChatForumMessage: it decodes the allContent JSON
 * into typed parts, works out the sender's role and special-user flag through LivePresenter and
 * MemberDataController, and, when srcId is set, builds the quoted message the same way and
 * attaches it as ref. getJSON serializes the other way and drops blank entries. Both message ids
 * combine the current liveId, a user id and the last dash-separated segment of a trtc message id.
 */
package com.valvoza.student.ui.bigclass.im.bean

import androidx.annotation.Keep
import app.log.logError
import com.google.gson.annotations.SerializedName
import app.json.getGson
import app.json.toJson
import com.valvoza.student.ui.bigclass.manager.MemberDataController
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import org.json.JSONObject
import com.valvoza.student.ui.bigclass.im.*

/**
 * @消息
 */
@Keep
data class AtRefMessage(

    /**
     * trtc消息id
     */
    @SerializedName("trtcMsgId")
    var trtcMsgId: String = "",

    /**
     * 发消息的用户的uid
     */
    @SerializedName("userId")
    var userId: String = "",

    /**
     * 发消息的用户的头像
     */
    @SerializedName("faceUrl")
    var faceUrl: String = "",

    /**
     * 发消息的用户的名称
     */
    @SerializedName("nickname")
    var nickname: String = "",

    /**
     * 消息内容
     */
    @SerializedName("content")
    var content: String = "",

    /**
     * 被@的用户列表
     */
    @SerializedName("atUserList")
    var atUserList: List<String> = mutableListOf(),

    /**
     * 消息的所有内容（Content列表的json）
     */
    @SerializedName("allContent")
    var allContent: String = "",

    /**
     * 被引用的消息的所有内容（Content列表的json）
     */
    @SerializedName("srcContent")
    var srcContent: String = "",

    /**
     * 被引用的消息的trtcMsgId
     */
    @SerializedName("srcId")
    var srcId: String = "",

    /**
     * 被引用的消息的 发消息的用户的名称
     */
    @SerializedName("srcUserName")
    var srcUserName: String = "",

    /**
     * 被引用的消息的 发消息的用户的uid
     */
    @SerializedName("srcUserId")
    var srcUserId: String = ""
) {

    // One element of the lists stored as JSON strings in allContent and srcContent, read through
    // the two TypeTokens; its numeric type is later mapped onto ChatForumMessage.ContentType.
    @Keep
    data class Content(

        @SerializedName("content") var content: String = "",
        @SerializedName("name") var name: String = "",
        @SerializedName("type") var type: Int = 100

    )

    /**
     * json转成消息
     */
    fun getChatForumMessage(): ChatForumMessage {

        /**
         * Read once and reused for both the outer and the quoted message id.
         */
        val liveId = LivePresenter.getInstance().liveId

        val chatForumMessage = run {

            // Example: liveId "L1", userId "u9", trtcMsgId "a-b-c" gives "L1-u9-c"; a trtcMsgId
            // without dashes is used whole.
            val msgId = "$liveId-${userId}-${trtcMsgId.split("-").last()}"

            val contentList = mutableListOf<ChatForumMessage.Content>()

            try {

                // Parts that are only a newline are dropped. A parse failure, or a null result on
                // which filter cannot run, is caught and logged, leaving contentList empty, so the
                // message is still built.
                getGson(true).fromJson<List<AtRefMessage.Content>>(allContent, AllContentTypeToken().type)
                    .filter { it.content != "\n" }
                    .forEach { content ->

                        contentList.add(
                            ChatForumMessage.Content(
                                content.content,
                                content.name,
                                /*100：文本，101：图片*/
                                when(content.type){
                                    // Any code other than 100 or 101 becomes unknow rather than
                                    // failing.
                                    100 -> ChatForumMessage.ContentType.text
                                    101 -> ChatForumMessage.ContentType.image
                                    else -> ChatForumMessage.ContentType.unknow
                                }))
                    }
            }
            catch (e: Throwable) {

                "$allContent 解析出错".logError()
            }

            // The checks run in order and the first match wins: primary or secondary teacher, then
            // an id starting with "la", then an Assistant role in member data; everyone else is
            // Student.
            val userRole = run user@{

                if (LivePresenter.getInstance().isTeacher(userId) || LivePresenter.getInstance().isSecondaryTeacher(userId)) {
                    // 是老师

                    return@user UserInfo.Role.Teacher
                }

                // This prefix check needs no member lookup, so it applies even before member data
                // for the user has loaded.
                if (userId.startsWith("la")) {
                    // 是助教
                    return@user UserInfo.Role.Assistant
                }

                // A null member fails this comparison, so unknown users fall through to Student.
                if (MemberDataController.getMember(userId)?.role == UserInfo.Role.Assistant) {
                    // 成员数据中是助教
                    return@user UserInfo.Role.Assistant
                }

                // 其他
                UserInfo.Role.Student

            }

            // 是否是特殊用户
            val isSpecialUser =
                LivePresenter.getInstance().isSpecialUser(userId) || LivePresenter.getInstance().isSecondarySpecialUser(userId)


            // 第一个参数是消息id（trtcId）

            ChatForumMessage(
                trtcMsgId, userId, nickname, faceUrl, content, userRole,
                msgId, contentList, specialUser = isSpecialUser
            )

        }

        /**
         * value 可能包含被引用的消息
         */
        if (srcId.isNotBlank()) {

            // 解析 被引用消息 content list
            val msgId = "$liveId-${srcUserId}-${srcId.split("-").last()}"

            // Same parsing as for allContent, applied to srcContent through SrcContentTypeToken;
            // this block only runs when srcId is not blank.
            val contentList = mutableListOf<ChatForumMessage.Content>()

            try {
                getGson(true).fromJson<List<AtRefMessage.Content>>(srcContent, SrcContentTypeToken().type)
                    .filter {
                        it.content != "\n"
                    }.forEach {

                        contentList.add(
                            ChatForumMessage.Content(
                                it.content,
                                it.name,
                                /*100：文本，101：图片*/
                                when(it.type){
                                    100 -> ChatForumMessage.ContentType.text
                                    101 -> ChatForumMessage.ContentType.image
                                    else -> ChatForumMessage.ContentType.unknow
                                }))
                    }

            }
            catch (e: Throwable) {

                "$srcContent 解析出错".logError()
            }


            // Same role rules as above, applied to srcUserId.
            val userRole = run user@{

                if (LivePresenter.getInstance().isTeacher(srcUserId) || LivePresenter.getInstance().isSecondaryTeacher(srcUserId)) {
                    // 是老师

                    return@user UserInfo.Role.Teacher
                }

                if (srcUserId.startsWith("la")) {
                    // 是助教
                    return@user UserInfo.Role.Assistant
                }

                if (MemberDataController.getMember(srcUserId)?.role == UserInfo.Role.Assistant) {
                    // 成员数据中是助教
                    return@user UserInfo.Role.Assistant
                }

                // 其他
                UserInfo.Role.Student

            }

            // 是否是特殊用户
            val isSpecialUser =
                LivePresenter.getInstance().isSpecialUser(srcUserId) || LivePresenter.getInstance().isSecondarySpecialUser(srcUserId)

            // The quoted message gets no plain content argument; its preview text is derived from
            // the parsed parts below.
            val refMessage =
                ChatForumMessage(
                    srcId, srcUserId, srcUserName, contentsForAtMessage = contentList,
                    role = userRole, messageId = msgId, specialUser = isSpecialUser
                )

            // When refMessage reports pure text, its content is used directly; otherwise the parts
            // are flattened, with text kept as is, images shown as a marker and other types left
            // out.
            val refContent = if (refMessage.isPureTextMessage()) {

                refMessage.content

            } else {

                val builder = StringBuilder()

                refMessage.contentsForAtMessage.forEach {

                    when (it.type) {
                        /*100：文本，101：图片*/
                        ChatForumMessage.ContentType.text -> {
                            builder.append(it.content)
                        }
                        ChatForumMessage.ContentType.image -> {
                            builder.append(" [图片] ")
                        }
                        else -> { // 不展示其他格式
                        }
                    }
                }

                // The spaces are stripped only when they appear at both ends. Example: parts
                // [image] give " [图片] " and become "[图片]", while [text "hi", image] give "hi [图片]
                // ", which stays unchanged.
                builder.toString().removeSurrounding(" ", " ")
            }

            // The preview is stored on the quoted message, and that message is then attached to
            // the outer one.
            refMessage.refContent = refContent

            chatForumMessage.ref = refMessage
        }

        /**
         * Returned whether or not a quoted message was attached.
         */
        return chatForumMessage
    }

    /**
     * 获取JSON字典
     */
    fun getJSON(): JSONObject {

        // Non-string values are also checked through optString. An empty atUserList becomes "[]",
        // which is not blank, so it stays.
        val json = JSONObject(this.toJson())

        // with() makes hasNext, next and remove calls on the keys iterator.
        with(json.keys(), {

            while (hasNext()) {

                /*不显示空白文字*/
                if (json.optString(next()).isBlank()) {
                    // Removing through the iterator deletes the key from json while the loop keeps
                    // running.
                    remove()
                }
            }
        })

        return json
    }
}
