/*
 * Fetches one page of comments or replies and converts each server entry into a CommentItem,
 * running the call and mapping inside runCatching on the caller's dispatcher. A failure is logged
 * and routed to postCommentListError on the main thread. A success goes to publishCommentList
 * together with isLoadMore and the shared totalCount holder, which this function fills from the
 * response total before publishing.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.app.sdk.core.service.consumer.courseComment.CourseCommentApi
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.CommentTarget
import com.valvoza.app.sdk.core.service.toFailure
import app.log.logE
import com.valvoza.student.ui.coursedetailpage.model.CommentItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CourseDetailPresenter.loadCourseCommentList(
    pageNum: Int,
    pageSize: Int,
    parentId: String,
    type: CommentTarget,
    isChildReply: Boolean,
    isLoadMore: Boolean,
    totalCount: Ref.IntRef,
) {
    // The block always returns a list unless it throws, so the early return after getOrNull
    // happens only after the error path has already run.
    val mapped = runCatching {
        val response = CourseCommentApi.getCommentList2(pageNum, pageSize, parentId, type, isChildReply)
        val commentItems = ArrayList<CommentItem>()
        // When the response carries no data, totalCount keeps its earlier value and an empty list
        // is published.
        response.data?.let { data ->
            totalCount.element = data.total
            data.list.forEach { item ->
                commentItems += CommentItem(
                    id = item.id ?: "",
                    parentId = item.parentId,
                    channelId = item.channelId,
                    isAnswer = item.answerFlag == 1,
                    replyId = item.replyId,
                    replyParentId = item.replyParentId,
                    content = item.content,
                    userName = item.userName,
                    userLogo = item.userLogo,
                    replyUserId = item.replyUserId,
                    replyUserName = item.replyUserName,
                    replyUserLabel = item.replyUserLabel,
                    createTime = item.createTime,
                    parentUserName = item.parentUserName,
                    parentUserLabel = item.parentUserLabel,
                    contentUrl = item.contentUrl,
                    isHottest = item.hottestFlag == 1,
                )
            }
        }
        commentItems
    }.onFailure {
        "onFailure ${it.toFailure().content}".logE("devlog")
        withContext(Dispatchers.Main) { postCommentListError(this@loadCourseCommentList, it) }
    }.getOrNull() ?: return

    withContext(Dispatchers.Main) { publishCommentList(this@loadCourseCommentList, mapped, isLoadMore, totalCount) }
}
