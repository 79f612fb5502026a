/*
 * Converts a server feedback record into a FeedbackItem, turning the id into a string and mapping
 * each reply to a FeedbackReply.
 */
package app.feedback.model

import app.feedback.list.FeedbackPageResponse

class FeedbackItemMapper {
    fun toFeedbackItem(bean: FeedbackPageResponse.FeedbackPageData.Feedback): FeedbackItem {
        return FeedbackItem(
                id = bean.id.toString(),
                userId = bean.userId,
        ).apply {
            userNickname=bean.wxNickname
            userAvatarUrl=bean.wxAvatar
            feedbackSource=bean.wxAppType
            createTime=bean.createdAt
            content=bean.reportContent
            // Keeps only image strings containing ":"; from ["a:b", "c"] only "a:b" survives.
            images = bean.reportImgs.filter{ it.contains(":")}
            //回复列表
            replies = bean.replys.map {item->
                FeedbackReply(item.id.toString()).apply {
                    sender = item.sendNickName
                    content = item.content
                }
            }
        }
    }
}
