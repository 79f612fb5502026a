package com.valvoza.app.sdk.core.service.consumer.courseComment.model

/** The course a comment belongs to. */
data class CommentTarget(val recordId: String, val recordType: Int, val recordTitle: String? = null)
