/*
 * Holds one feedback entry for display; id and userId are required, and the other fields have
 * defaults.
 */
package app.feedback.model

data class FeedbackItem(
        val id :String,
        val userId: String,
        var userNickname: String = "",
        var userAvatarUrl: String?=null,
        var feedbackSource: String? = null,
        var createTime: String = "",
        var content:String = "",
        var images:List<String> = emptyList(),

        var replies: List<FeedbackReply> = emptyList()
)
