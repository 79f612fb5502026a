/*
 * Holds a reply's sender and content, both defaulting to empty strings.
 */
package app.feedback.model

data class FeedbackReply(
        var sender:String="",
        var content:String="",
){
    override fun toString(): String {
        return "FeedbackReplyItem(sender=$sender, content=$content)"
    }
}
