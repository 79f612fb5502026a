/*
 * Caches CDN line lists per resource key in one process-wide map, and lets each page fetch lines,
 * pick one and fall back between them through a proxy tied to its lifecycle. A page gets a proxy
 * from createProxy, which sets the callbacks and registers the proxy as a lifecycle observer.
 * fetchCloudData then either reports a cached line or sends a video or live request, and a
 * non-empty result is stored under the key. updateSelection and findBestCloudInfo read and change
 * the same list objects, so selection and ready flags persist between calls.
 */
package com.valvoza.app.sdk.core.service

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.sdk.core.service.consumer.goods.model.CloudInfo
import com.valvoza.app.sdk.core.service.consumer.goods.model.CloudInfoMapper
import com.valvoza.app.sdk.core.service.consumer.goods.model.LiveCloudItem
import com.valvoza.app.sdk.core.service.consumer.goods.model.VideoCloudResponse
import com.valvoza.base.log.Logger
import com.valvoza.base.net.ApiFactory
import app.shop.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

object CloudManager {

    const val TYPE_VIDEO = "VIDEO"

    const val TYPE_LIVE = "LIVE"

    /** 资源对应的 cdn 列表 */
    private val cloudKeyMap: HashMap<String, List<CloudInfo>> by lazy { HashMap() }

    /** 切换线路代理，主要处理请求线路；页面监听选择事件 */
    class CloudControllerProxy : DefaultLifecycleObserver {

        /**
         * Holds only the most recently launched request, which is the one onDestroy cancels.
         */
        private var requestJob: Job? = null
        /**
         * Built on first use from the service base URL, so no API instance exists until a request
         * runs.
         */
        private val api: Api by lazy {
            ApiFactory.create(Api::class.java, AppServices.AppServiceProvider.baseUrl())
        }

        /**
         * When nothing is cached for a key, fetchCloudData requests data only for TYPE_VIDEO or
         * TYPE_LIVE, so any other value here makes it do nothing.
         */
        lateinit var currentType: String

        /** 当前资源的cdn信息已经获取成功 */
        lateinit var onCloudReady: () -> Unit

        /** 当前资源的cdn信息未获取到 */
        lateinit var onCloudNone: () -> Unit

        /** 当前 url 线路失败后没有下一个线路了 */
        lateinit var onCloudNoNext: () -> Unit

        /**
         * createProxy sets every lateinit field; reading one before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var lifecycleOwner: LifecycleOwner

        /** 请求地址 */
        interface Api {
            @POST
            suspend fun getLiveCloudInfo(
                @Body body: RequestBody,
            ): ApiResponse<List<LiveCloudItem>>

            @POST("/xe.app.xe.course.business.video.mutli_line/1.0.0")
            @Headers("XE-Require-Token:true")
            suspend fun getVideoCloudInfo(
                @Body body: RequestBody,
            ): VideoCloudResponse
        }

        /** 请求直播 cdn 列表 */
        private fun requestLiveCloudData(key: String, params: Map<String, String>) {
            requestJob = lifecycleOwner.lifecycleScope.launch {
                // runCatching also catches cancellation; it is rethrown, so a request cancelled in
                // flight fires no callback.
                runCatching {
                    val requestBody = RequestBodyFactory.create(
                        JsonParams.of(
                            "app_id" to params["app_id"],
                            "resource_id" to params["resource_id"],
                            "c_user_id" to params["user_id"]
                        )
                    )
                    api.getLiveCloudInfo(requestBody)
                }.onSuccess { response ->
                    response.data?.takeIf { it.isNotEmpty() }?.let {
                        cloudKeyMap[key] = it
                        onCloudReady()
                    }
                    // Null or empty data skips the store above and lands here, so exactly one of
                    // the two callbacks fires for each successful response.
                    if (response.data.isNullOrEmpty()) onCloudNone()
                }.onFailure {
                    if (it is CancellationException) throw it
                    Logger.error(it)
                    onCloudNone()
                }
            }
        }

        /**
         * Passes the proxy's own callbacks; requestVideoCloudData can be called directly with
         * different ones.
         */
        private fun requestVideoCloudDefault(key: String, params: Map<String, String>) {
            requestVideoCloudData(
                key,
                params,
                onCloudReady,
                onCloudNone
            )
        }

        fun requestVideoCloudData(
            key: String,
            params: Map<String, String>,
            onCloudReady: () -> Unit,
            onCloudNone: () -> Unit
        ) {
            requestJob = lifecycleOwner.lifecycleScope.launch {
                runCatching {
                    // Unlike the flat live body, the video body repeats resource_id and app_id
                    // inside a nested buz_data object.
                    val requestBody = RequestBodyFactory.create(
                        JsonParams.of(
                            "app_id" to params["app_id"],
                            "buz_data" to JsonParams.of(
                                "resource_id" to params["resource_id"],
                                "app_id" to params["app_id"]
                            ),
                            "user_id" to params["user_id"]
                        )
                    )
                    api.getVideoCloudInfo(requestBody)
                }.onSuccess { response ->
                    val cloudInfos = CloudInfoMapper.toCloudInfos(response)
                    if (!cloudInfos.isNullOrEmpty()) {
                        cloudKeyMap[key] = cloudInfos
                        onCloudReady()
                    } else {
                        onCloudNone()
                    }
                }.onFailure {
                    if (it is CancellationException) throw it
                    Logger.error(it)
                    onCloudNone()
                }
            }
        }


        fun observeLifecycle() {
            lifecycleOwner.lifecycle.addObserver(this)
        }

        /** 拉去 cdn 列表数据 */
        fun fetchCloudData(key: String, params: Map<String, String>) {
            // Example: if a cached line is ready and every line is failed, cloudInfo is null while
            // the list is non-empty, so onCloudNoNext fires and then onCloudNone.
            val cloudInfo = findCloudInfo(key)
            if (cloudInfo == null) {
                if (!cloudKeyMap[key].isNullOrEmpty()) {
                    onCloudNoNext()
                }
            }

            if (cloudInfo != null) {
                onCloudReady()
            } else if (!cloudKeyMap[key].isNullOrEmpty()) {
                onCloudNone()
            } else {
                // A request is made only when the key has no cached list or an empty one.
                if (currentType == TYPE_VIDEO) {
                    requestVideoCloudDefault(key, params)
                } else if (currentType == TYPE_LIVE) {
                    requestLiveCloudData(key, params)
                }
            }
        }

        /** 记录当前选中的线路 */
        fun selectCloudInfo(key: String, iCloudInfo: CloudInfo) {
            updateSelection(key, iCloudInfo)
        }

        /** 找到最佳线路 */
        fun findCloudInfo(key: String): CloudInfo? = findBestCloudInfo(key)

        override fun onDestroy(owner: LifecycleOwner) {
            requestJob?.cancel()
            // The map belongs to the object, so this drops the cached lists for every key,
            // including keys that other proxies still use.
            cloudKeyMap.clear()
            super.onDestroy(owner)
            // Unregistering stops this proxy from receiving further events from the destroyed
            // owner.
            owner.lifecycle.removeObserver(this)
        }
    }

    /** 为每个视频页面创建对应的 proxy */
    fun createProxy(
        lifecycleOwner: LifecycleOwner,
        type: String,
        onCheckCloudReady: () -> Unit,
        onCloudNone: () -> Unit,
        onCloudNoNext: () -> Unit
    ): CloudControllerProxy {
        return CloudControllerProxy().apply {
            currentType = type
            onCloudReady = onCheckCloudReady
            this.onCloudNone = onCloudNone
            this.onCloudNoNext = onCloudNoNext
            this.lifecycleOwner = lifecycleOwner
            // Registering here ties the proxy's request and the shared cache to the owner's
            // destruction.
            observeLifecycle()
        }
    }

    // 更新选中状态
    fun updateSelection(key: String, iCloudInfo: CloudInfo) {
        // Lines are matched by url, and a match is also marked ready. ready is never cleared on
        // the other lines, so once one line is ready, findBestCloudInfo no longer falls back to
        // the first line.
        cloudKeyMap[key]?.forEach { cloud ->
            val selected = cloud.url == iCloudInfo.url
            cloud.selected = selected
            if (selected) {
                cloud.ready = true
                Logger.info("platform:${cloud.platform}   url:${cloud.url}", "CLOUD_SELECT_URL")
            }
        }

    }

    // 获取资源对应的线路列表
    fun getCloudInfoList(key: String?): List<CloudInfo>? {
        // A null key and an empty key both return null without a map lookup.
        if (key.isNullOrEmpty()) return null
        return cloudKeyMap[key]
    }

    /** 找到第一个 ready 的线路 */
    fun findReadyCloudInfo(key: String): CloudInfo? {
        val cloudInfos = cloudKeyMap[key]
        // Unlike findBestCloudInfo, this ignores the failed flag.
        val readyCloud = cloudInfos?.firstOrNull { it.ready }
        return readyCloud
    }

    /**
     * Example: for [A failed, B] with neither line ready, A is returned even though it failed.
     * Once any line is ready, [A ready and failed, B] gives B, and a list where every line failed
     * gives null.
     */
    fun findBestCloudInfo(key: String): CloudInfo? {
        val cloudInfos = cloudKeyMap[key]
        if (cloudInfos.isNullOrEmpty()) return null

        // 未发现有ready的，取第一个线路
        if (cloudInfos.none { it.ready }) return cloudInfos[0]

        // 取第一个未失败的线路(选择线路后更新 ready=true)
        return cloudInfos.firstOrNull { !it.failed }
    }

    /** 输出 json string */
    fun toJsonString(key: String): String {
        val cloudInfos = cloudKeyMap[key]
        // A missing or empty list yields an empty string, not an empty JSON array.
        if (cloudInfos.isNullOrEmpty()) return ""

        val jsonArray = JSONArray()
        cloudInfos.forEach { cloudInfo ->
            val jsonObject = JSONObject().apply {
                put("plat", cloudInfo.platform)
                put("url", cloudInfo.url)
            }
            jsonArray.put(jsonObject)
        }

        // Produces one object with plat and url for each line, in list order.
        return jsonArray.toString()
    }


    /** 释放缓存列表 */
    fun removeCloudInfos(key: String) {
        // Drops only this key's list, unlike onDestroy, which clears every key.
        cloudKeyMap.remove(key)
    }
}
