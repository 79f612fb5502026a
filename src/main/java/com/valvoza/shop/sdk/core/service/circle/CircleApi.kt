/*
 * Fetches the paged community list from one POST endpoint, either through a cache layer or
 * straight from the network. Both paths send the same JSON body of page and page_size through a
 * shared, lazily built Retrofit proxy. The cached path derives a per-user, per-device cache key,
 * picks a cache-and-remote strategy and hands SuccessCheck in as the validator for responses.
 */
package com.valvoza.shop.sdk.core.service.circle

import com.blankj.utilcode.util.DeviceUtils
import com.valvoza.app.sdk.core.service.AppServices.AppServiceProvider
import com.valvoza.base.net.ApiFactory
import com.valvoza.base.net.cache.CacheValidator
import com.valvoza.base.net.cache.RequestApi
import com.valvoza.base.net.cache.model.CacheResult
import com.valvoza.base.net.cache.stategy.CacheStrategy
import com.valvoza.base.net.cache.type.CacheType
import com.valvoza.merchant.core.account.business.BusinessAccountManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.sdk.core.service.net.JsonParams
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
     * Built on first use, so the base URL is read once at that moment and not again for later
     * calls.
     */
    private val api: Api by lazy {
        ApiFactory.create(Api::class.java, AppServiceProvider.getBaseUrl())
    }

    interface Api {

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
        val account = BusinessAccountManager.currentAccount().b_user_id
        // The key is method/b_user_id/params; the params text makes each page and page size its
        // own entry.
        val cacheKey =
            method + "/" + account + "/" + params
        val apiCacheStrategy = CacheStrategy.CACHE_AND_REMOTE
        val userId = ConsumerAccountManager.instance.unionId
        val clientId = DeviceUtils.getUniqueDeviceId()

        // Prefixing unionId and device id keeps consumers and devices on the same business account
        // from sharing entries; the request runs only when the flow is collected.
        return RequestApi(flow { emit(api.getCommunityList(RequestBodyFactory.create(params))) })
            .withCacheKey(userId + clientId + cacheKey)
            .withStrategy(apiCacheStrategy)
            .withCacheable(SuccessCheck())
            .buildCacheWithCacheResult(CommunityListType())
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

        // Bypasses the cache entirely and returns whatever parse() yields.
        return api.getCommunityList(RequestBodyFactory.create(params))
            .parse()

    }

    /**
     * 缓存信息校验实现类
     */
    class SuccessCheck : CacheValidator<CommunityListResponse> {
        /**
         * The check is exact and case-sensitive: code 200 with msg "ok" fails, while code 0 passes
         * whatever its msg.
         */
        override fun isSuccessResponse(data: CommunityListResponse): Boolean =
            data.code == 0 || (data.code == 200 && data.msg == "OK")
    }

    /**
     * CommunityListResponse 缓存类型实现类
     */
    class CommunityListType : CacheType<CommunityListResponse>()
}
