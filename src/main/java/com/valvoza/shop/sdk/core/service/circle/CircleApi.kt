package com.valvoza.shop.sdk.core.service.circle

import com.valvoza.app.sdk.core.service.AppServiceProvider
import com.valvoza.base.net.ApiFactory
import com.valvoza.base.net.cache.CacheCheck
import com.valvoza.base.net.cache.RequestApi
import com.valvoza.base.net.cache.model.CacheResult
import com.valvoza.base.net.cache.stategy.CacheStrategy
import com.valvoza.base.net.cache.type.CacheType
import com.valvoza.merchant.core.account.business.BusinessAccount
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.sdk.core.service.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.NetHelper
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 描述：圈子api
 */
object CircleApi {

    /**
     * The base URL is read only once, when the service is first created.
     */
    private val api: Api by lazy {
        ApiFactory.create(Api::class.java, AppServiceProvider.apiBaseUrl())
    }

    interface Api {

        /**
         * This path is repeated in getCommunityListFlow as part of the cache key, so keep the two
         * in step.
         */
        @POST("/course/xe.community.list.get/1.0.0")
        suspend fun getCommunityList(@Body requestBody: RequestBody): CommunityListResponse

    }

    /**
     * 圈子列表
     */
    suspend fun getCommunityListFlow(
        page: Int,
        pageSize: Int
    ): Flow<CacheResult<CommunityListResponse?>> {
        val params = JsonParams.of("page" to page, "page_size" to pageSize)
        val method = "/course/xe.community.list.get/1.0.0"
        val account = BusinessAccount.currentId()
        // The key is the path, then "/", the business account id, "/" and the params' string form,
        // so each page and page size is cached on its own.
        val cacheKey =
            method + "/" + account + "/" + params
        val apiCacheStrategy = CacheStrategy.cacheAndRemote()
        val userId = ConsumerAccountManager.instance.unionId
        val clientId = NetHelper.clientId()

        // Prefixing userId and clientId keeps entries apart per consumer and client. The request
        // itself runs on the IO dispatcher.
        return RequestApi(flow { emit(api.getCommunityList(RequestBodyFactory.create(params))) })
            .withKey(userId + clientId + cacheKey)
            .cached(false)
            .strategy(apiCacheStrategy)
            .check(SuccessCheck())
            .type(CommunityListType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * 圈子列表，直接请求接口并解析结果
     */
    suspend fun getCommunityList2(
        page: Int,
        pageSize: Int
    ): CommunityListResponse.CommunityItem? {

        val params = JsonParams.of("page" to page, "page_size" to pageSize)

        // This call skips the cache layer and returns whatever parse yields, which may be null.
        return api.getCommunityList(RequestBodyFactory.create(params))
            .parse()

    }

    /**
     * 缓存信息校验实现类
     */
    class SuccessCheck : CacheCheck<ApiResponse> {
        /**
         * A code of 200 counts as success only when msg is exactly "OK".
         */
        override fun isSuccess(data: ApiResponse): Boolean =
            data.code == 0 || (data.code == 200 && data.msg == "OK")
    }

    /**
     * CommunityListResponse 缓存类型实现类
     */
    class CommunityListType : CacheType<CommunityListResponse>()
}
