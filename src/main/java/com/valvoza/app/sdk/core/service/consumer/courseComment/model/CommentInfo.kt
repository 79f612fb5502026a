package com.valvoza.app.sdk.core.service.consumer.courseComment.model

/** One comment as sent to delete and like. */
data class CommentInfo(val appId: String, val commentId: String, val userId: String? = null, val content: String? = null)
