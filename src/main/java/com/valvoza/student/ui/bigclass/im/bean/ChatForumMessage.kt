/*
 * Models one chat forum message: its sender, text, send status and an optional list of image or
 * text parts, with mutable fields for a quoted message and a resend kind. Equality and hashing use
 * only trtcMsgId, userId, content and messageId, so copies that differ in status or parts compare
 * equal. Helper methods classify a message by its parts list.
 */
package com.valvoza.student.ui.bigclass.im.bean

import androidx.annotation.Keep
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.valvoza.student.ui.bigclass.model.UserInfo

@Keep
data class ChatForumMessage(
    var trtcMsgId: String = "",
    val userId: String = "",
    val name:String = "",
    val headUrl: String = "",
    var content: String = "",
    val role: UserInfo.Role = UserInfo.Role.Student,
    var messageId: String = "",
    val contentsForAtMessage: List<Content> = arrayListOf(),
    var status: MessageStatus = MessageStatus.complete,
    val isFromMy: Boolean = true,
    val isContent:Boolean = true,
    val specialUser: Boolean = false,
    /** A history message's text as the server keeps it (msg_content). */
    val contentV3: String = "",
    /** A history message of an assistant or a student. */
    val isGroupChat: Boolean = false){

    var imBean: AtRefMessage? = null

    var ref:ChatForumMessage? = null
    var refExpandStatus = StatusType.STATUS_EXPAND

    var refContent = ""


    var reSendType = ResendType.Image


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != ChatForumMessage::class.java) return false
        other as ChatForumMessage
        return this.trtcMsgId == other.trtcMsgId &&  this.userId == other.userId && this.content == other.content && this.messageId == other.messageId
    }

    /**
     * Mixes the same four fields that equals compares, so equal messages hash alike.
     */
    override fun hashCode(): Int {
        var result = trtcMsgId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + messageId.hashCode()
        return result
    }

    /**
     * Returns the first image part whose content matches url, or null; text parts with the same
     * content are skipped.
     */
    fun findImage(url: String): ChatForumMessage.Content? {
        return contentsForAtMessage.find { it.type == ContentType.image && it.content == url }
    }

    /**
     * One image part gives true; two images, or a single text part, give false.
     */
    fun isPureImage():Boolean{
        return contentsForAtMessage.size == 1 && contentsForAtMessage.first().type == ContentType.image
    }


    fun isPureTextMessage():Boolean{
        // An empty parts list counts as pure text, even when content is empty.
        return contentsForAtMessage.isEmpty()
    }


    /**
     * One part of a message; its type defaults to image when not given.
     */
    data class Content(
        var content:String,
        val name: String,
        val type: ContentType = ContentType.image){

    }


    enum class MessageStatus {
        loading,
        complete,
        fail
    }


    enum class ResendType {
        Image,
        PureText,
        AtMessage
    }

    enum class ContentType {
        image,
        text,
        unknow
    }

}
