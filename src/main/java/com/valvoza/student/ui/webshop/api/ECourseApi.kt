/*
 * Groups the network calls for e-course pages: a Retrofit interface for the offline-cache and
 * screen-casting endpoints, plus suspend wrappers that build JSON post bodies and turn any failure
 * into null or false. The Retrofit service is built lazily on first use and shared by both course
 * calls. The security check and the download-switch check delegate to SecurityApi and
 * ShopConfigApi instead of this service.
 */
package com.valvoza.student.ui.webshop.api

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.app.sdk.core.service.consumer.config.ShopConfigApi
import com.valvoza.app.sdk.core.service.consumer.security.SecurityApi
import com.valvoza.base.net.ApiFactory
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.toPostBody
import com.valvoza.student.ui.webshop.model.ECourseDownloadInfo
import com.valvoza.student.ui.webshop.model.ECourseProjectionInfo
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object ECourseApi {

    /**
     * Retrofit endpoints; both take a prebuilt JSON RequestBody and return a nullable body.
     */
    interface Api {
        /**
         * 获取电商课程资源离线缓存信息
         */
        @POST("/course/xe.goods.cache.info.get/1.0.0")
        suspend fun getECourseDownloadInfo(@Body body: RequestBody): ECourseDownloadInfo?

        /**
         * 获取投屏连接信息
         */
        @POST(" /course/xe.goods.screen.casting.info.get/1.0.0")
        suspend fun getECourseProjectionInfo(@Body body: RequestBody): ECourseProjectionInfo?
    }

    /**
     * 真机验证
     * @param appId 应用ID
     */
    suspend fun verifySecurity(
        appId: String,
        targetId: String?,
        infraredScene: Int?,
        onVerified: () -> Unit,
        onFailed: ((Boolean) -> Unit)? = null,
    ) {
        // Passes every argument straight through; whether onVerified or onFailed fires is decided
        // inside antiRecord2.
        SecurityApi.antiRecord2(appId, targetId, infraredScene, onVerified, onFailed)
    }

    /**
     * 检查app是否允许用户下载
     * @param appId     应用ID
     * @return 是否可下载
     */
    suspend fun getAppDownloadableConfig(appId: String): Boolean = runCatching {
        // True only when the switch equals 1; a null config, any other value or a thrown exception
        // all yield false.
        ShopConfigApi.getShopConfig(appId)?.getDownloadSwitch() == 1
    }.getOrDefault(false)

    /**
     * 获取电商课程离线缓存信息
     * @param appId 应用ID
     * @param userId 用户ID
     * @param productId 产品ID
     * @param productType 产品类型
     * @param resourceId 资源ID
     * @param resourceType 资源类型
     */
    suspend fun getECourseDownloadInfo(
        appId: String,
        userId: String,
        productId: String,
        productType: Int,
        resourceId: String,
        resourceType: Int,
    ): ECourseDownloadInfo? = runCatching {
        // Both course calls send the same six snake_case fields, and any exception from building
        // the body or from the request becomes a null result.
        getApi().getECourseDownloadInfo(
            JsonParams.of(
                "app_id" to appId,
                "user_id" to userId,
                "product_id" to productId,
                "product_type" to productType,
                "resource_id" to resourceId,
                "resource_type" to resourceType
            ).toPostBody()
        )
    }.getOrNull()

    /**
     * 获取投屏连接信息
     *  @param appId 应用ID
     *  @param userId 用户ID
     *  @param productId 产品ID
     *  @param productType 产品类型
     *  @param resourceId 资源ID
     *  @param resourceType 资源类型
     */
    suspend fun getECourseProjectionInfo(
        appId: String,
        userId: String,
        productId: String,
        productType: Int,
        resourceId: String,
        resourceType: Int,
    ): ECourseProjectionInfo? = runCatching {
        getApi().getECourseProjectionInfo(
            JsonParams.of(
                "app_id" to appId,
                "user_id" to userId,
                "product_id" to productId,
                "product_type" to productType,
                "resource_id" to resourceId,
                "resource_type" to resourceType
            ).toPostBody()
        )
    }.getOrNull()

    /**
     * Creates the service once, on the first getApi call, so the base URL is read at that moment
     * and reused afterwards.
     */
    private val apiLazy = lazy {
        ApiFactory.create(Api::class.java, AppServices.AppServiceProvider.baseUrl())
    }

    private fun getApi() = apiLazy.value
}
