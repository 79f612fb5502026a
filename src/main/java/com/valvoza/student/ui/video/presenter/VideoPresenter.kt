package com.valvoza.student.ui.video.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.sdk.core.service.CloudManager
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.sdk.core.service.consumer.goods.model.CloudInfo
import com.valvoza.app.sdk.core.service.consumer.goods.model.GoodsDetailResponse
import com.valvoza.student.ui.video.api.model.ResourceInfo
import com.valvoza.student.ui.video.api.model.SimplifyVideoData
import kotlinx.coroutines.launch

/** A resource and the course it sits in, for restarting from the first item. */
data class ResRelationInfo(val resourceId: String, val parentId: String = "")

/** Finds the play line of the video page's resource through CloudManager, loads its detail and prepares its download. */
class VideoPresenter(private val owner: LifecycleOwner) {
    private var networkQualityListener: ((Long, Long, Int) -> Unit)? = null
    private var rightStatus: Any? = null
    private var onLine: (CloudInfo?) -> Unit = {}
    private var key = ""

    private val cloud: CloudManager.CloudControllerProxy by lazy {
        CloudManager.createProxy(owner, CloudManager.TYPE_VIDEO,
            { onLine(cloud.findCloudInfo(key)?.also { cloud.selectCloudInfo(key, it) }) },
            { onLine(null) },
            { onLine(null) })
    }

    /** The resource's detail (title, cover) as the goods detail answers it. */
    val detail = MutableLiveData<GoodsDetailResponse.Data>()

    /** The record a download of the page's video starts from; null until prepareDownload finds the video downloadable. */
    var downloadData: SimplifyVideoData? = null
        private set

    fun getCloudController() = cloud

    fun loadDetail(info: ResourceInfo) {
        owner.lifecycleScope.launch {
            runCatching { GoodsApi().getGoodsDetail(info.appId ?: "", info.contentAppId, info.resourceId, 3)?.data }.getOrNull()?.let { detail.value = it }
        }
    }

    /** The video's record-to-be: its ids, title and cover from the detail (the line is added at download, the permission checked then). */
    suspend fun prepareDownload(shopId: String, cUserId: String, contentAppId: String, resourceId: String, parentId: String, topParentId: String) {
        downloadData = runCatching {
            val shown = detail.value ?: GoodsApi().getGoodsDetail(shopId, contentAppId, resourceId, 3)?.data
            SimplifyVideoData(cUserId, resourceId, shown?.title ?: "", shown?.imgUrl ?: "", "", null, shopId, contentAppId, parentId,
                topParentId = topParentId, topParenType = 0, materialId = "", subtitles = null, subtitlesData = null)
        }.getOrNull()
    }

    fun setNetworkQualityListener(listener: (Long, Long, Int) -> Unit) {
        networkQualityListener = listener
    }

    fun updateRightStatus(status: Any) {
        rightStatus = status
    }

    /** A downloaded resource plays from its file; only an offline-opened one does. */
    fun canPlayLocally(finalParentType: Int, fromCache: Boolean) = fromCache

    fun loadLine(info: ResourceInfo, resourceId: String, userId: String, onResult: (CloudInfo?) -> Unit) {
        key = resourceId
        onLine = onResult
        cloud.fetchCloudData(resourceId, mapOf("app_id" to (info.appId ?: ""), "resource_id" to resourceId, "user_id" to userId))
    }

    /** The current line failed: the next one plays, or none is left. */
    fun lineFailed(resourceId: String) {
        val failed = CloudManager.getCloudInfoList(resourceId)?.firstOrNull { it.selected } ?: return onLine(null)
        failed.failed = true
        failed.selected = false
        val next = CloudManager.getCloudInfoList(resourceId)?.firstOrNull { !it.failed }
        next?.let { cloud.selectCloudInfo(resourceId, it) }
        onLine(next)
    }
}
