/*
 * Sends home-page message requests as JSON POST bodies through a Retrofit interface that
 * ApiFactory builds lazily. Each public suspend function packs its arguments into JsonParams,
 * turns them into a RequestBody, and calls the matching endpoint on the shared IMPL. The count
 * call also unwraps its response with parse().
 */
package com.valvoza.shop.sdk.core.service.message

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.base.net.ApiFactory
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object ShopMessageApi {
    /**
     * Built on first use, so the base URL from AppServices is read once and kept for the object's
     * lifetime.
     */
    private val IMPL by lazy {
        ApiFactory.create(
            Api::class.java,
            AppServices.getBaseUrl()
        )
    }

    interface Api {
        @POST("/message/xe.homepage.message.list.get/1.0.0")
        suspend fun getHomePageMessageList(@Body body: RequestBody): HomePageMessageList

        @POST("/message/xe.homepage.message.num.get/1.0.0")
        suspend fun getHomePageMessageNum(@Body body: RequestBody): HomePageMessageNum
    }

    /**
     * 获取首页消息列表
     */
    suspend fun getHomePageMessageList2(page: Int, pageSize: Int): HomePageMessageList {
        val params = JsonParams.of("page" to page, "page_size" to pageSize)
        return IMPL.getHomePageMessageList(RequestBodyFactory.createRequestBody(params))
    }

    /**
     * 获取首页消息数量
     */
    suspend fun getHomePageMessageNum(): HomePageMessageNum.Result {
        val params = JsonParams.of()
        return IMPL.getHomePageMessageNum(RequestBodyFactory.createRequestBody(params)).parse()
    }
}
