/*
 * Models one page of a course's comments as Gson reads it. code and msg give the status, and data
 * holds a total together with this page's items. Each Item is flat: its own id, author and text
 * sit beside plain string fields that name related comments and users (parent, reply, channel) and
 * their labels.
 */
package com.valvoza.app.sdk.core.service.consumer.courseComment.model

import com.google.gson.annotations.SerializedName

/** One page of a course's comments. */
class CommentListResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: Data? = null
) {
    /**
     * list defaults to empty when the key is missing from a data object that is present. When the
     * reply has no data object at all, data itself is null instead.
     */
    class Data(
        @SerializedName("total") val total: Int = 0,
        @SerializedName("list") val list: List<Item> = emptyList()
    )

    /**
     * answer_flag, hottest_flag, praise_count, is_praised and is_top are Ints that read as 0 when
     * absent, and every id and text field is a nullable string. src_content is kept in its own
     * field, separate from content.
     */
    class Item(
        @SerializedName("comment_id") val id: String? = null,
        @SerializedName("parent_id") val parentId: String? = null,
        @SerializedName("channel_id") val channelId: String? = null,
        @SerializedName("answer_flag") val answerFlag: Int = 0,
        @SerializedName("reply_id") val replyId: String? = null,
        @SerializedName("reply_parent_id") val replyParentId: String? = null,
        @SerializedName("content") val content: String? = null,
        @SerializedName("user_name") val userName: String? = null,
        @SerializedName("user_logo") val userLogo: String? = null,
        @SerializedName("reply_user_id") val replyUserId: String? = null,
        @SerializedName("reply_user_name") val replyUserName: String? = null,
        @SerializedName("reply_user_label") val replyUserLabel: String? = null,
        @SerializedName("created_at") val createTime: String? = null,
        @SerializedName("parent_user_name") val parentUserName: String? = null,
        @SerializedName("parent_user_label") val parentUserLabel: String? = null,
        @SerializedName("content_url") val contentUrl: String? = null,
        @SerializedName("hottest_flag") val hottestFlag: Int = 0,
        @SerializedName("user_id") val userId: String? = null,
        @SerializedName("praise_count") val praiseCount: Int = 0,
        @SerializedName("is_praised") val isPraised: Int = 0,
        @SerializedName("is_top") val isTop: Int = 0,
        @SerializedName("src_content") val srcContent: String? = null
    )
}
