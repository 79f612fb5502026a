package com.valvoza.student.ui.coursedetailpage.model

/** What the user had typed when the reply dialog last closed: a reply to a comment (target), or a comment on the course. */
data class CommentDraft(val isReply: Boolean, val replyContent: String? = null, val commentContent: String? = null, val target: CourseCommentItem? = null)
