package com.valvoza.app.sdk.core.service.consumer.courseComment.model

/** A comment being replied to or liked, with the reply's own text in content. */
data class SourceComment(
    val commentId: String,
    val content: String,
    val userId: String? = null,
    val srcUserId: String? = null,
    val srcContent: String? = null
)
