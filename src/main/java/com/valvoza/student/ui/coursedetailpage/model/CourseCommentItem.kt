package com.valvoza.student.ui.coursedetailpage.model

/**
 * One comment as the course page's comment section lists it. A reply quotes the comment it answers
 * (featureAuthorName, featureContent); liked and likeCount change in place when the user likes it.
 */
data class CourseCommentItem(
    val id: String,
    val userId: String?,
    val content: String,
    val nickname: String?,
    val avatarUrl: String?,
    val time: String?,
    var liked: Boolean = false,
    var likeCount: Int = 0,
    val isPin: Boolean = false,
    val featured: Boolean = false,
    val featureAuthorName: String? = null,
    val featureContent: String? = null,
    val replyTargetName: String? = null,
    val replyContent: String? = null,
)
