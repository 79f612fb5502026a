package com.valvoza.student.ui.video.presenter

import androidx.lifecycle.LifecycleOwner
import com.valvoza.app.sdk.core.service.CloudManager
import com.valvoza.app.sdk.core.service.consumer.goods.model.CloudInfo
import com.valvoza.student.ui.video.api.model.ResourceInfo

/** A resource and the course it sits in, for restarting from the first item. */
data class ResRelationInfo(val resourceId: String, val parentId: String = "")

/** Finds the play line of the video page's resource through CloudManager. */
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

    fun getCloudController() = cloud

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
