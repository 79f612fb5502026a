/*
 * Wraps the shop comment endpoints so callers can list, search, hide, feature and reply to
 * comments using plain string and int arguments. On every call, each public suspend method reads
 * the merchant id and token from RequestConfig.provider and forwards them, with its own arguments,
 * through the IMPL proxy of innerCommentApi. The two list calls send everything as query
 * parameters, while the three change calls build a JSON body by hand. Every method returns only
 * the data part of the reply and catches nothing, so request and parsing failures reach the
 * caller.
 */
package com.valvoza.merchant.sdk.core.service.comment

import app.comment.data.CommentPage as CmtMainListResponse
import app.net.ServiceFactory
import app.shop.net.ApiResponse
import app.shop.net.RequestConfig
import app.shop.net.appId
import app.shop.net.userAgent
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

object CommentApi {

    /**
     * Built once, when CommentApi is first used, from the annotated innerCommentApi interface; all
     * five public methods go through it.
     */
    val IMPL: innerCommentApi = ServiceFactory.create(
            innerCommentApi::class.java
    )

    //使用get方式，通过关键字列表搜索评论
    suspend fun getCommentSearchList(appId: String, pageIndex: Int, pageNum: Int, keyWord: String, searchType: String)
            : CmtMainListResponse.Data? {


        // The caller's appId goes out as app_id, while the provider's appId fills b_user_id and
        // its userAgent fills token; a null data in the reply gives null here.
        return IMPL.getCommentSearchList(
                RequestConfig.provider.appId,
                RequestConfig.provider.userAgent,
                appId,
                pageIndex,
                pageNum,
                keyWord,
                searchType

        ).data
    }

    //使用get方式，获取评论列表
    suspend fun getCommentMainList(appId: String, pageIndex: String, pageNum: String, status: String, selection: String)
            : CmtMainListResponse.Data? {


        // Same endpoint as the search, but filtered by status and selection instead of keyword,
        // with the page numbers passed as strings.
        return IMPL.getCommentMainList(
                RequestConfig.provider.appId,
                RequestConfig.provider.userAgent,
                appId,
                pageIndex,
                pageNum,
                status,
                selection


        ).data
    }

    //使用post方式，修改隐藏状态
    suspend fun changeCommentStatus(appId: String, commentId: String, hidden: String)
            : List<Any>? {

        // b_user_id and token come from the provider here too, just as in the GET calls; only
        // app_id comes from the caller.
        val data: JSONObject = JSONObject()
        data.run {
            put("b_user_id", RequestConfig.provider.appId)
            put("token", RequestConfig.provider.userAgent)
            put("app_id", appId)
            put("comment_id", commentId)
            put("hidden", hidden)
        }

        // The JSON text is sent as a UTF-8 JSON body; choiceComment and replyComment repeat these
        // steps and differ only in the keys after comment_id.
        val requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                data.toString()
        )

        return IMPL.changeCommentStatus(requestBody).data
    }

    //使用post方式，添加或取消置选
    suspend fun choiceComment(appId: String, commentId: String, choiceness: String)
            : List<Any>?  {

        val data: JSONObject = JSONObject()
        data.run {
            put("b_user_id", RequestConfig.provider.appId)
            put("token", RequestConfig.provider.userAgent)
            put("app_id", appId)
            put("comment_id", commentId)
            put("choiceness", choiceness)
        }

        val requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                data.toString()
        )

        return IMPL.choiceComment(requestBody).data
    }

    /**
     * Posts a reply under the given sender nickname; the body carries reply_content and
     * sender_nickname beside the usual ids.
     */
    suspend fun replyComment(appId: String, commentId: String, replyContent: String, senderName: String)
            : List<Any>?  {

        val data: JSONObject = JSONObject()
        data.run {
            put("b_user_id", RequestConfig.provider.appId)
            put("token", RequestConfig.provider.userAgent)
            put("app_id", appId)
            put("comment_id", commentId)
            put("reply_content", replyContent)
            put("sender_nickname", senderName)
        }

        val requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                data.toString()
        )

        return IMPL.replyComment(requestBody).data
    }

    /**
     * Declares the HTTP calls that IMPL implements; every POST takes a prebuilt body, so the field
     * names live only in the wrappers above.
     */
    interface innerCommentApi {

        @GET("/shop/v1/comments/list")
        suspend fun getCommentMainList(
                @Query("b_user_id") bUserId: String,
                @Query("token") apiToken: String,
                @Query("app_id") appId: String,
                @Query("page") pageIndex: String,
                @Query("page_num") pageNum: String,
                @Query("status") status: String,
                @Query("selection") selection: String
        ): CmtMainListResponse

        /**
         * Shares the list path with getCommentMainList; page and page_num are Int here, so they go
         * out as their decimal text.
         */
        @GET("/shop/v1/comments/list")
        suspend fun getCommentSearchList(
                @Query("b_user_id") bUserId: String,
                @Query("token") apiToken: String,
                @Query("app_id") appId: String,
                @Query("page") pageIndex: Int,
                @Query("page_num") pageNum: Int,
                @Query("keyword") keyWord: String,
                @Query("search_type") searchType: String

        ): CmtMainListResponse

        @POST("/shop/v1/comments/status/change")
        suspend fun changeCommentStatus(
                @Body requestBody: RequestBody
        ): ApiResponse<List<Any>>

        /**
         * The body built by choiceComment carries the choiceness flag to this path.
         */
        @POST("/shop/v1/comments/top/change")
        suspend fun choiceComment(
                @Body requestBody: RequestBody
        ): ApiResponse<List<Any>>

        @POST("/shop/v1/comments/reply")
        suspend fun replyComment(
                @Body requestBody: RequestBody
        ): ApiResponse<List<Any>>

    }

    /**
     * Search type values; getCommentSearchList takes searchType as a String, so a caller must turn
     * one of these into text, for example 3 into "3", before passing it.
     */
    const val KEYWORD_TYPE_CONTENT = 1
    const val KEYWORD_TYPE_COURSE = 2
    const val KEYWORD_TYPE_NICKNAME = 3

}
