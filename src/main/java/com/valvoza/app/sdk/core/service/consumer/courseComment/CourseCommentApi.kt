/*
 * Sends comment actions for a course record (like, list, post, reply and delete) to five POST
 * endpoints of the app backend. Each public function packs its arguments into a JSON map with
 * JsonParams.jsonOf, turns it into an OkHttp RequestBody through RequestBodyFactory, and calls the
 * lazily built Retrofit Api. Most actions come in pairs: one takes CommentTarget or SourceComment
 * objects, the other takes the record fields one by one, and both send the same JSON keys. The two
 * Boolean functions, likeComment2 and deleteComment2, turn any failure into false, while the
 * others let network and parsing exceptions reach the caller.
 */
package com.valvoza.app.sdk.core.service.consumer.courseComment

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.ApiResponse
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.CommentInfo
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.CommentListResponse
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.CommentTarget
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.SourceComment
import com.valvoza.base.net.ApiFactory
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object CourseCommentApi {

    /**
     * Like and delete are parsed into the generic merchant ApiResponse, whose code is checked by
     * the callers below. Insert calls return this package's own ApiResponse, whose data is read.
     */
    interface Api {
        @POST("/app/like_comment/1.0.0")
        suspend fun likeComment(@Body body: RequestBody): com.valvoza.merchant.sdk.core.service.net.ApiResponse<String?>

        @POST("/app/query_comments/1.0.0")
        suspend fun getCommentList(@Body body: RequestBody): CommentListResponse

        @POST("/app/insert_comment/1.0.0")
        suspend fun commentCourse(@Body body: RequestBody): ApiResponse

        @POST("/app/insert_reply/1.0.0")
        suspend fun replyComment(@Body body: RequestBody): ApiResponse

        @POST("/app/delete_comment/1.0.0")
        suspend fun deleteComment(@Body body: RequestBody): com.valvoza.merchant.sdk.core.service.net.ApiResponse<String?>
    }

    /**
     * The Retrofit instance is created on first use and then cached. AppServices.baseUrl is read
     * only once, so a later change to it does not reach this object.
     */
    private val api: Api by lazy {
        ApiFactory.create(Api::class.java, AppServices.baseUrl)
    }

    /**
     * runCatching catches every Throwable, including CancellationException. A failure while
     * building the body, a network error and coroutine cancellation all end as false, just as a
     * server error does.
     */
    suspend fun likeComment2(appId: String, target: CommentTarget, isPraised: Boolean, source: SourceComment): Boolean =
        runCatching {
            val body = RequestBodyFactory.toRequestBody(
                JsonParams.jsonOf(
                    "app_id" to appId,
                    "record_id" to target.recordId,
                    "record_type" to target.recordType,
                    "src_comment_content" to source.content,
                    "src_user_id" to source.userId,
                    "comment_id" to source.commentId,
                    "is_praised" to isPraised
                )
            )
            // Success means exactly code 0. For example, code 0 gives true, while code 1 or code
            // -1 gives false.
            api.likeComment(body).code == 0
        }.getOrDefault(false)

    /**
     * Sends the same keys as likeComment2 but discards the response. Errors therefore show up only
     * as exceptions thrown to the caller.
     */
    suspend fun likeCommentNoResult(appId: String, recordId: String, recordType: Int, isPraised: Boolean, info: CommentInfo) {
        val body = RequestBodyFactory.toRequestBody(
            JsonParams.jsonOf(
                "app_id" to appId,
                "record_id" to recordId,
                "record_type" to recordType,
                "src_comment_content" to info.content,
                "src_user_id" to info.userId,
                "comment_id" to info.commentId,
                "is_praised" to isPraised
            )
        )
        api.likeComment(body)
    }

    suspend fun getCommentList2(page: Int, pageSize: Int, appId: String, target: CommentTarget, loadByHot: Boolean): CommentListResponse {
        // load_by_hot is sent as 1 when loadByHot is true and as -1 when it is false, never 0.
        val body = RequestBodyFactory.toRequestBody(
            JsonParams.jsonOf(
                "page" to page,
                "page_size" to pageSize,
                "app_id" to appId,
                "record_type" to target.recordType,
                "record_id" to target.recordId,
                "load_by_hot" to if (loadByHot) 1 else -1
            )
        )
        return api.getCommentList(body)
    }

    /**
     * Builds the same request as getCommentList2 from loose fields. Only the key order differs,
     * and the keys and values are the same.
     */
    suspend fun queryCommentList(appId: String, recordId: String, recordType: Int, loadByHot: Boolean, page: Int, pageSize: Int): CommentListResponse {
        val body = RequestBodyFactory.toRequestBody(
            JsonParams.jsonOf(
                "page" to page,
                "page_size" to pageSize,
                "app_id" to appId,
                "record_id" to recordId,
                "record_type" to recordType,
                "load_by_hot" to if (loadByHot) 1 else -1
            )
        )
        return api.getCommentList(body)
    }

    /**
     * Only the data part of the insert response is returned, and its code field is not looked at
     * here.
     */
    suspend fun commentCourse2(content: String, appId: String, userId: String, target: CommentTarget): ApiResponse.CommentData {
        val body = RequestBodyFactory.toRequestBody(
            JsonParams.jsonOf(
                "record_id" to target.recordId,
                "record_type" to target.recordType,
                "record_title" to target.recordTitle,
                "content" to content,
                "app_id" to appId,
                "user_id" to userId
            )
        )
        return api.commentCourse(body).data
    }

    /**
     * recordTitle may be null and goes into the JSON map as it is.
     */
    suspend fun sendComment(content: String, appId: String, userId: String, recordId: String, recordType: Int, recordTitle: String?): ApiResponse.CommentData {
        val body = RequestBodyFactory.toRequestBody(
            JsonParams.jsonOf(
                "record_id" to recordId,
                "record_type" to recordType,
                "record_title" to recordTitle,
                "content" to content,
                "app_id" to appId,
                "user_id" to userId
            )
        )
        return api.commentCourse(body).data
    }

    /**
     * The new reply text comes from source.content. source.srcUserId and source.srcContent
     * describe the comment being answered, and source.commentId is sent as its id.
     */
    suspend fun replyComment2(appId: String, target: CommentTarget, source: SourceComment): ApiResponse.CommentData {
        val body = RequestBodyFactory.toRequestBody(
            JsonParams.jsonOf(
                "src_user_id" to source.srcUserId,
                "src_content" to source.srcContent,
                "record_id" to target.recordId,
                "record_title" to target.recordTitle,
                "record_type" to target.recordType,
                "src_comment_id" to source.commentId,
                "content" to source.content,
                "app_id" to appId
            )
        )
        return api.replyComment(body).data
    }

    /**
     * Sends the same keys as replyComment2, with the record fields given one by one instead of
     * through a CommentTarget.
     */
    suspend fun replyCommentWithTitle(appId: String, recordId: String, recordType: Int, recordTitle: String?, source: SourceComment): ApiResponse.CommentData {
        val body = RequestBodyFactory.toRequestBody(
            JsonParams.jsonOf(
                "src_user_id" to source.srcUserId,
                "src_content" to source.srcContent,
                "record_id" to recordId,
                "record_title" to recordTitle,
                "record_type" to recordType,
                "src_comment_id" to source.commentId,
                "content" to source.content,
                "app_id" to appId
            )
        )
        return api.replyComment(body).data
    }

    /**
     * This body is made with createRequestBody, while every other call here uses toRequestBody. As
     * in likeComment2, any thrown failure or any non-zero code gives false.
     */
    suspend fun deleteComment2(info: CommentInfo): Boolean =
        runCatching {
            val body = RequestBodyFactory.createRequestBody(
                JsonParams.jsonOf(
                    "app_id" to info.appId,
                    "c_user_id" to info.userId,
                    "comment_id" to info.commentId
                )
            )
            api.deleteComment(body).code == 0
        }.getOrDefault(false)

    /**
     * Sends the same three keys as deleteComment2 but returns nothing, so the server's code is
     * never checked.
     */
    suspend fun deleteCommentNoResult(info: CommentInfo) {
        // First flag keeps its default, the second one is turned off explicitly.
        val body = RequestBodyFactory.toRequestBody(
            JsonParams.jsonOf(
                "app_id" to info.appId,
                "c_user_id" to info.userId,
                "comment_id" to info.commentId
            ),
            addCommonParams = false
        )
        // The response is discarded, and only a thrown exception tells the caller that the delete
        // failed.
        api.deleteComment(body)
    }
}
