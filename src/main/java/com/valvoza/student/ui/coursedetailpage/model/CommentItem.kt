package com.valvoza.student.ui.coursedetailpage.model

/** One comment of a course, as the comments tab lists it. */
data class CommentItem(
    val id: String,
    val parentId: String? = null,
    val channelId: String? = null,
    val isAnswer: Boolean = false,
    val replyId: String? = null,
    val replyParentId: String? = null,
    val content: String? = null,
    val userName: String? = null,
    val userLogo: String? = null,
    val replyUserId: String? = null,
    val replyUserName: String? = null,
    val replyUserLabel: String? = null,
    val createTime: String? = null,
    val parentUserName: String? = null,
    val parentUserLabel: String? = null,
    val contentUrl: String? = null,
    val isHottest: Boolean = false
)
