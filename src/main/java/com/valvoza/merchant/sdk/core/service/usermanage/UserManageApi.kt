/*
 * Wraps the shop user-management HTTP endpoints in suspend functions. Each public method packs its
 * arguments into a query map with buildCommonQueryMap for GET calls, or into a request body with
 * buildCommonBody for POST calls, then calls the matching method on a lazily created Retrofit
 * proxy. The list, detail, purchase-record and search methods return only the response payload,
 * which may be null. The delete and blacklist methods return the whole BaseResponse. Search reuses
 * the user-list endpoint with user_type fixed to all users.
 */
package com.valvoza.merchant.sdk.core.service.usermanage

import app.core.config.response.PurchaseRecordResponse as UserPurchaseRecordListResponse
import app.core.config.response.UserInfoResponse as UserDetailsResponse
import app.core.config.response.UserListResponse
import app.net.ServiceFactory
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import app.shop.net.buildCommonBody
import app.shop.net.buildCommonQueryMap
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Nothing here catches errors, so network failures and Retrofit's HttpException for non-2xx
 * replies reach the caller. Note that every paged method sends pageSize under the key page_num and
 * the page index under page.
 */
class UserManageApi {

    /**
     * Every path starts with "/", so Retrofit resolves it against the host root of the base URL
     * and drops any path segment that the base URL carries.
     */
    interface Api {
        /**
         * 用户列表接口
         */
        @GET("/shop/v1/user/list")
        suspend fun getUserList(@QueryMap queryMap: Map<String, String>): UserListResponse

        /**
         * 黑名单拉黑接口
         */
        @POST("/shop/v1/user/set/blacklist")
        suspend fun setBlacklist(@Body requestBody: RequestBody): BaseResponse<Any>

        /**
         * 用户详情接口
         */
        @GET("/shop/v1/user/detail")
        suspend fun getUserDetails(@QueryMap queryMap: Map<String, String>): UserDetailsResponse

        /**
         * 删除购买记录接口
         */
        @POST("/shop/v1/user/purchase/delete")
        suspend fun deletePurchaseRecord(@Body requestBody: RequestBody): BaseResponse<Any>

        /**
         * 用户购买记录
         */
        @GET("/shop/v1/user/purchase/record")
        suspend fun getUserPurchaseRecordList(@QueryMap queryMap: Map<String, String>): UserPurchaseRecordListResponse
    }

    /**
     * Created on the first call to any public method and then reused by this instance. Kotlin's
     * default synchronized lazy means concurrent first calls still get one shared proxy.
     */
    private val api: Api by lazy { ServiceFactory.create(Api::class.java) }

    /**
     * 删除购买记录
     */
    suspend fun deletePurchaseRecord(
        userId: String,
        paymentType: Int?,
        resourceType: Int?,
        productId: String?
    ) = api.deletePurchaseRecord(
        requestBody = buildCommonBody(
            "shop_user_id" to userId,
            "payment_type" to paymentType,
            "resource_type" to resourceType,
            "product_id" to productId,
        )
    )

    /**
     * 获取用户详情
     */
    suspend fun getUserDetails(
        userId: String
    ): UserDetailsResponse.Data? = api.getUserDetails(
        queryMap = buildCommonQueryMap(
            "shop_user_id" to userId
        )
    ).payload

    /**
     * 获取用户列表
     */
    suspend fun getUserList(
        userType: String,
        cumulativeSort: String? = null,
        recentConsumeSort: String? = null,
        page: Int,
        pageSize: Int
    ): UserListResponse.Data? = api.getUserList(
        queryMap = buildCommonQueryMap(
            "page" to page,
            "page_num" to pageSize,
            "user_type" to userType,
            "cumulative_sort" to cumulativeSort,
            "recent_consume_sort" to recentConsumeSort
        )
    ).payload

    /**
     * 获取用户购买记录
     */
    suspend fun getUserPurchaseRecordList(
        userId: String,
        page: Int,
        pageSize: Int
    ): UserPurchaseRecordListResponse.Data? = api.getUserPurchaseRecordList(
        queryMap = buildCommonQueryMap(
            "shop_user_id" to userId,
            "page" to page,
            "page_num" to pageSize
        )
    ).payload

    /**
     * 搜索用户
     */
    suspend fun getUserSearchResults(
        keyword: String,
        keywordType: Int,
        page: Int,
        pageSize: Int
    ): UserListResponse.Data? = api.getUserList(
        queryMap = buildCommonQueryMap(
            "page" to page,
            "page_num" to pageSize,
            "user_type" to USER_TYPE_ALL,
            "keyword" to keyword,
            "search_type" to keywordType
        )
    ).payload

    /**
     * 操作拉黑，取消拉黑
     */
    suspend fun setBlacklist(
        userId: String,
        addToBlacklist: Boolean
    ) = api.setBlacklist(
        requestBody = buildCommonBody(
            "shop_user_id" to userId,
            "type" to (if (addToBlacklist) 1 else 0)
        )
    )

    /**
     * Shared constants that callers use to fill the parameters of the methods above.
     */
    companion object {

        /**
         * 用户类型
         */
        const val USER_TYPE_ALL = "0"        // 全部用户
        // These strings, with USER_TYPE_ALL, are what a caller passes as userType to getUserList,
        // which sends it as the user_type query value.
        const val USER_TYPE_MEMBER = "1"
        const val USER_TYPE_PAID = "2"
        const val USER_TYPE_VIP = "3"

        /**
         * 正序倒序
         */

        const val SORT_ASC = "asc"
        // Typed as String to match the nullable cumulativeSort and recentConsumeSort parameters of
        // getUserList.
        const val SORT_DESC = "desc"

        /**
         * 黑名单操作类型
         */
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2

    }

}
