/*
 * Models one page of comments read from JSON through Gson's SerializedName keys, with Data as the
 * payload type given to ApiResponse. Data holds the page number, a last-page flag and the page's
 * comments. Each comment nests lists of related resources and replies. Every field has a default,
 * so a key absent from the JSON leaves zero, an empty string or an empty list.
 */
package app.comment.data

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class CommentPage : ApiResponse<CommentPage.Data>() {
    /**
     * isLastPage is kept as a raw Int and not interpreted here, so callers decide which value ends
     * paging.
     */
    data class Data(
        @SerializedName("is_last_page") val isLastPage: Int = 0,
        @SerializedName("list") val list: List<CommentItem> = emptyList(),
        @SerializedName("page") val page: Int = 0
    ) {
        /**
         * One comment with its author fields, integer status flags and praise count, plus nested
         * lists of related resources and replies.
         */
        data class CommentItem(
            @SerializedName("comment_id") val commentId: Int = 0,
            @SerializedName("content") val content: String = "",
            @SerializedName("create_timestamp") val createTimestamp: Long = 0L,
            @SerializedName("is_blacklist") val isBlacklist: Int = 0,
            @SerializedName("is_choiceness") val isChoiceness: Int = 0,
            @SerializedName("is_hidden") val isHidden: Int = 0,
            @SerializedName("is_reply") val isReply: Int = 0,
            @SerializedName("praise_num") val praiseNum: Int = 0,
            @SerializedName("relevant_course") val relevantCourse: List<RelevantCourse> = emptyList(),
            @SerializedName("replys") val replys: List<Reply> = emptyList(),
            @SerializedName("source_from") val sourceFrom: String = "",
            @SerializedName("user_icon") val userIcon: String = "",
            @SerializedName("user_id") val userId: String = "",
            @SerializedName("user_name") val userName: String = "",
            @SerializedName("user_type") val userType: String = ""
        ) {
            data class RelevantCourse(
                @SerializedName("resource_id") val resourceId: String = "",
                @SerializedName("resource_title") val resourceTitle: String = "",
                @SerializedName("resource_type") val resourceType: Int = 0,
                @SerializedName("resource_type_name") val resourceTypeName: String = ""
            )

            /**
             * A reply carries only text, time, id and author, with no nested replies of its own.
             */
            data class Reply(
                @SerializedName("content") val content: String = "",
                @SerializedName("create_timestamp") val createTimestamp: Int = 0,
                @SerializedName("r_id") val rId: Int = 0,
                @SerializedName("user_id") val userId: String = "",
                @SerializedName("user_name") val userName: String = ""
            )
        }
    }
}
