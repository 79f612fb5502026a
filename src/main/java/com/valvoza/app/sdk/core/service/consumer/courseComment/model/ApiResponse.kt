/*
 * Models the reply to posting a comment or reply. code and msg carry the server status, and data
 * holds the saved comment's id, text and creation time.
 */
package com.valvoza.app.sdk.core.service.consumer.courseComment.model

import com.google.gson.annotations.SerializedName

/** The answer to posting a comment or a reply. */
class ApiResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: CommentData
) {
    /**
     * Every field here is nullable with a null default, so a reply without comment_id or
     * created_at still parses, with those fields null.
     */
    class CommentData(
        @SerializedName("comment_id") val commentId: String? = null,
        @SerializedName("content") val content: String? = null,
        @SerializedName("created_at") val createTime: String? = null
    )
}
