/*
 * Wraps the promoter back-office routes: search, settings, overview statistics, distributor list,
 * audit list and auditing a user. Each suspend helper packs its arguments into JSON params and
 * converts them with RequestBodies, imported here under the name RequestBodyFactory. It posts them
 * through the one interface instance built when the object initialises and returns only the data
 * part of the typed reply. The settings and overview calls send an empty parameter object rather
 * than no body. Failures are not caught and reach the caller.
 */
package com.valvoza.merchant.sdk.core.service.promoter

import com.valvoza.base.net.ApiFactory
import com.valvoza.merchant.sdk.core.service.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodies as RequestBodyFactory
import com.valvoza.merchant.sdk.core.service.net.add
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object PromoterApi {
    /**
     * Every route is a POST with a JSON body, and each path ends in a version segment.
     */
    interface innerApi {
        @POST("/promoter/app.business/xe.drp.bind.search/1.0.0")
        suspend fun SearchList(
            @Body
            body: RequestBody
        ): SearchListResponse

        @POST("/promoter/app.business/xe.drp.setting.get/1.0.0")
        suspend fun SettingInfo(
            @Body
            body: RequestBody
        ): SettingInfoResponse


        @POST("/promoter/app.business/xe.drp.stat.get/1.0.0")
        suspend fun OverViewInfo(
            @Body
            body: RequestBody
        ): OverViewResponse



        @POST("/promoter/app.business/xe.drp.distributor.list/1.0.0")
        suspend fun DistributorList(
            @Body
            body: RequestBody
        ): DistributorListResponse


        /**
         * The reply is typed ApiResponse<Any>, so callers get untyped data back.
         */
        @POST("/promoter/app.business/xe.drp.audit.user/1.0.0")
        suspend fun AuditUser(
            @Body
            body: RequestBody
        ): ApiResponse<Any>


        @POST("/promoter/app.business/xe.drp.distributor.audit.list/1.0.0")
        suspend fun AuditList(
            @Body
            body: RequestBody
        ): AuditListResponse

    }

    private val api: innerApi = ApiFactory.create(innerApi::class.java)


    /**
     * These are public constants; const values are inlined where they are used, so reading them
     * does not initialise the object or its api.
     */
    const val VALUE_1 = 1
    const val VALUE_2 = 2
    const val VALUE_3 = 3
    const val VALUE_4 = 4
    const val VALUE_5 = 5

    fun getApi(): innerApi {
        return api
    }


    /**
     * 查询审核列表
     */
    suspend fun fetchAuditList(
        status: Int,
        pageIndex: Int,
        pageSize: Int
    ): AuditListResponse.Data? {

        // page_index and page_size are sent as given; no bounds are checked here.
        val jsonParams = JsonParams.build(
            "status" to status,
            "page_index" to pageIndex,
            "page_size" to pageSize,
        )

        val api = getApi()
        val body = RequestBodyFactory.create(jsonParams)

        return api.AuditList(body).data
    }

    /***
     * 审核用户
     */
    suspend fun auditUser(
        id: Int,
        status: Int,
        rejectReason: String,
    ): Any? {

        // rejectReason is always sent, even when it is empty.
        val jsonParams = JsonParams.build(
            "id" to id,
            "status" to status,
            "reject_reason" to rejectReason
        )

        val api = getApi()
        val body = RequestBodyFactory.create(jsonParams)

        return api.AuditUser(body).data
    }



    /**
     * 获取分销商列表
     */
    suspend fun fetchDistributorList(
        level: String?,
        pageIndex: Int,
        pageSize: Int
    ): DistributorListResponse.Data? {

        // level is added only when non-null; for example, level null with page 1 and size 20
        // yields just page_index 1 and page_size 20.
        val jsonParams = JsonParams.build(
            "page_index" to pageIndex,
            "page_size" to pageSize
        )
            .apply { level?.let { add("level" to it) } }

        val api = getApi()
        val body = RequestBodyFactory.create(jsonParams)

        return api.DistributorList(body).data
    }

    /**
     * 获取概览信息
     */
    suspend fun fetchOverViewInfo(): OverViewResponse.Data? {
        // 1. 构建请求体
        val api = getApi()
        // An empty JsonParams still produces a body, which the @Body parameter requires.
        val body = RequestBodyFactory.create(JsonParams.build())

        // 3. 发送请求并获取响应
        return api.OverViewInfo(body).data
    }


    /**
     * 搜索列表
     */
    suspend fun searchList(
        type: Int,
        searchInput: String,
        pageIndex: Int,
        pageSize: Int
    ): SearchListResponse.Data? {

        // All four fields are always sent, including an empty searchInput.
        val jsonParams = JsonParams.build(
            "type" to type,
            "search_input" to searchInput,
            "page_index" to pageIndex,
            "page_size" to pageSize
        )

        val api = getApi()
        val body = RequestBodyFactory.create(jsonParams)
        return api.SearchList(body).data
    }

    /**
     * 获取设置信息
     */
    suspend fun fetchSettingInfo(): SettingInfoResponse.Data? {

        // 1. 构建请求体
        val api = getApi()
        val body = RequestBodyFactory.create(JsonParams.build())

        // 3. 发送请求并获取响应
        return api.SettingInfo(body).data
    }

}
