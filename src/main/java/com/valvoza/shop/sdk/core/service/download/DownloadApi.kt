/*
 * Wraps three authenticated POST calls for goods content: checking a resource's encrypted URL,
 * paging through its downloadable items, and reporting a download. Each public suspend function
 * packs its arguments with buildAuthBody, usually under a nested JSON "data" object, and sends
 * them through a single Retrofit interface built on first use against ServerConfig.clientBaseUrl.
 * No function catches errors, so network or parsing failures reach the coroutine that called it.
 */
package com.valvoza.shop.sdk.core.service.download

import app.net.ServiceFactory
import app.shop.net.buildAuthBody
import app.shop.net.jsonOf
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.live.portrait.service.core.net.ServerConfig

object DownloadApi {

    interface Api {
        /**
         * The leading slash makes Retrofit resolve each path from the host root, dropping any path
         * segment in the base URL.
         */
        @POST("/app/goods/xe.goods.video.encrypturl.get/1.0.0")
        suspend fun checkReferer(@Body requestBody: RequestBody): CheckRefererResponse


        @POST("/app/goods/xe.goods.content.download/1.0.0")
        suspend fun getDownloadListData(@Body requestBody: RequestBody): DownloadListResponse


        /**
         * 上传下载信息
         */
        @POST("/app/goods/xe.goods.download.push/1.0.0")
        suspend fun uploadDownloadInfo(@Body requestBody: RequestBody): Any

    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * service instance.
     */
    private val apiLazy = lazy {
        ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)
    }

    private val api by apiLazy


    /**
     * appId goes at the top level as "app_id", while the goods id and type are nested inside
     * "data".
     */
    suspend fun checkReferer(appId: String, resId: String, resType: String) =
        api.checkReferer(
            buildAuthBody(
                "app_id" to appId,
                "data" to jsonOf(
                    //资源所属商品ID
                    "goods_id" to resId,
                    //资源所属商品类型
                    "goods_type" to resType,
                )
            )
        )


    /**
     * Every field is copied as-is from the request object, so its paging values must already be
     * set.
     */
    suspend fun getDownloadListData(downloadListRequest: DownloadListRequest) = api.getDownloadListData(
        buildAuthBody(
            "app_id" to downloadListRequest.shopIdValue,
            "data" to jsonOf(
                //资源所属商品ID
                "goods_id" to downloadListRequest.goodsIdValue,
                //资源所属商品类型
                "goods_type" to downloadListRequest.goodsTypeValue,
                "download_type" to downloadListRequest.downloadTypes,
                // 分页参数：上一页的最后一条记录ID
                "last_id" to downloadListRequest.lastIdValue,
                // 分页参数：每页大小
                "page_size" to downloadListRequest.pageSizeValue,
                // 排序参数：反向排序
                "reverse_sort" to downloadListRequest.reverseTypeValue,
                // 是否获取单个资源
                "get_single_resource" to downloadListRequest.singleResourceValue,
            )
        )
    )


    /**
     * Unlike the other calls, "app_id" goes inside "data"; parentId is sent as "product_id" and
     * topParentId as "topic_id".
     */
    suspend fun uploadDownloadInfo(
        appId: String,
        resId: String,
        resType: String,
        parentId: String,
        topParentId: String,
    ) = api.uploadDownloadInfo(
        buildAuthBody(
            "data" to jsonOf(
                "app_id" to appId,
                "resource_id" to resId,
                "resource_type" to resType,
                "product_id" to parentId,
                "topic_id" to topParentId
            )
        )
    )

}
