/*
 * Models one chat-forum message for the IM screens: sender identity and role, plain text, a
 * delivery status and optional ordered parts (images or text) in contentsForAtMessage. Each
 * secondary constructor maps one source shape onto the primary constructor and then sets a flag
 * that lives outside it. Mutable fields declared in the body hold display state for a quoted
 * message and a resend choice, and they take no part in equality.
 */
package com.valvoza.teacher.ui.torvotra.im.bean

import androidx.annotation.Keep
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.valvoza.teacher.ui.torvotra.model.UserInfo

@Keep
data class ChatForumMessage(
    var trtcMsgId:String="",
    val userId: String="",
    val name: String="",
    val headUrl: String="",
    var content:String="",
    val role: UserInfo.Role=UserInfo.Role.Student,
    var messageId:String="",//消息id
    @get:JvmName("contentsForAtMessage") val contentsForAtMessage: MutableList<Content> = mutableListOf() ,
    var status: MessageStatus =MessageStatus.complete,
    val isFromMy:Boolean=true,
    val isContent:Boolean=true
) {
    /** A message as the @-message bean builds it: its key (index), its parts, the sender's praise mark. */
    constructor(
        trtcMsgId: String, userId: String, name: String, headUrl: String = "", content: String = "",
        role: UserInfo.Role = UserInfo.Role.Student, index: String, contents: MutableList<Content>, isPraise: Boolean
    ) : this(trtcMsgId, userId, name, headUrl, content, role, index, contents) {
        // isPraise is a body property, so it can only be assigned after delegating to the primary
        // constructor, and it is false otherwise.
        this.isPraise = isPraise
    }

    /** A message as the chat's history builds it: its sender, key (msgId), avatar and parts. */
    constructor(
        messageList: String, sender: String, msgId: String, name: String, content: String, role: UserInfo.Role,
        avatar: String, canAppointToSpeak: Boolean, contents: MutableList<Content>
    ) : this("", sender, name, avatar, content, role, msgId, contents) {
        this.canAppointToSpeak = canAppointToSpeak
    }

    /** A notice line (enter/leave tips): no sender, not a comment. */
    constructor(content: String, canHighlightComments: Boolean) :
        this(content = content, isFromMy = false, isContent = canHighlightComments)

    var isPraise = false
    /** The sender is an assistant or on the speakers' list. */
    var canAppointToSpeak = false
    fun getContentsForAtMessage() = contentsForAtMessage
    var ref:ChatForumMessage? =null
    var imBean:AtRefMessage? =null
    var refExpandStatus: StatusType =StatusType.STATUS_EXPAND
    var refContent: String =""
    var reSendType:ResendType =ResendType.Image
    /**
     * Equality, like hashCode below, compares only trtcMsgId, userId, content and messageId. Two
     * messages that differ only in status, parts, role or ref are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != ChatForumMessage::class.java) return false

        other as ChatForumMessage

        if (trtcMsgId != other.trtcMsgId) return false
        if (userId != other.userId) return false
        if (content != other.content) return false
        if (messageId != other.messageId) return false

        return true
    }

    /**
     * 是否只有文本
     */
    fun isPureTextMessage() = contentsForAtMessage.isEmpty()

    /**
     * 是否是图片
     */
    fun isPureImage() =contentsForAtMessage.size==1 && contentsForAtMessage.first().type==ContentType.image

    /**
     * Returns the first image part whose content equals url, or null if there is none.
     */
    fun findImage(url:String)=contentsForAtMessage.find { it.type== ContentType.image && it.content==url }

    /**
     * Changing content, trtcMsgId or messageId after the message is stored in a hash-based set or
     * map changes this value.
     */
    override fun hashCode(): Int {
        var result = trtcMsgId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + messageId.hashCode()
        return result
    }

    /**
     * type defaults to image, so a part built with only content and name counts as an image for
     * isPureImage and findImage.
     */
    data class Content(
        var content: String ,
        val name: String ,
        val type:ContentType=ContentType.image
    )

    enum class ContentType{
        image,text,unknow
    }
    /**
     * New messages start as complete unless a caller sets loading or fail.
     */
    enum class MessageStatus{
        loading,complete,fail
    }

    /**
     * Defaults to Image until a caller sets the kind to resend.
     */
    enum class ResendType{
        Image,PureText,AtMessage
    }
}
