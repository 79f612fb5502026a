/*
 * Connects two web plugins to the native download and projection buttons.
 * updateAppLearningResource base64-decodes the ids into a ResourceInfo2 and refreshes both
 * buttons. setAppLearningCourseParams turns a cur_resolution setting into a download resolution.
 * Each refresh records the resource id and runs a network check on an IO coroutine. Back on the
 * main thread, it updates the view only if the recorded id still matches. reset clears both
 * recorded ids and both sub-controllers.
 */
package com.valvoza.student.ui.webshop.controller

import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.valvoza.app.sdk.castscreen.ui.CastScreenImageView
import com.valvoza.app.sdk.download.ui.VideoResolution2
import com.valvoza.app.sdk.xiaoeweb.plugin.registerPlugin
import com.valvoza.base.log.logger
import com.valvoza.base.tools.json.toJSONObjectOrNull
import com.valvoza.base.tools.string.base64Decode
import com.valvoza.base.tools.utils.xIsNull
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.student.ui.webshop.api.ECourseApi
import com.valvoza.student.ui.webshop.model.ResourceInfo2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 这个view用于放前端传来的各种按钮。（下载、投屏）
 */
class H5NavigationController(
    valvoZaWeb: ValvoZaWeb,
    private val activity: FragmentActivity,
    private val appId: String,
    private val downloadViewGroup: ViewGroup,
    private val projectionView: CastScreenImageView
) {

    /**
     * Set only for type-3 resources, and null before the first one and after reset.
     */
    private var projectionResourceId: String? = null

    /**
     * Set only when ResourceTypeChecker.isDownloadType accepts the resource type.
     */
    private var downloadResourceId: String? = null

    /**
     * Created on first use, whether that is updateStatus, setResolution or clear, so reset creates
     * both controllers if neither was used yet.
     */
    private val downloadViewController by lazy { H5DownloadViewController(appId, activity, downloadViewGroup) }

    private val projectionViewController by lazy { H5ProjectionViewController(appId, activity, projectionView) }

    init {
        // Any exception from a missing key, a decode failure or updateViewStatuses is caught by
        // runCatching and its stack trace printed, so the handler returns a failed Result instead
        // of throwing.
        valvoZaWeb.registerPlugin("updateAppLearningResource") {
            return@registerPlugin runCatching {
                val params = it
                val resourceId = params.getString("resourceId")
                    .base64Decode().xIsNull()
                val resourceType = params.getInt("resourceType")
                val productId = params.getString("productId")
                    .base64Decode().xIsNull()
                val productType = params.getInt("productType")
                // The last two ResourceInfo2 fields are left null because this plugin call does
                // not carry them.
                val resource = ResourceInfo2(
                    resourceId,
                    resourceType,
                    productId,
                    productType,
                    null,
                    null
                )
                updateViewStatuses(resource)
            }.apply {
                exceptionOrNull()?.printStackTrace()
            }
        }
        valvoZaWeb.registerPlugin("setAppLearningCourseParams") {
            return@registerPlugin runCatching {
                val params = it
                val resourceId = params.getString("resourceId")
                    .base64Decode().xIsNull()
                val resourceType = params.getInt("resourceType")
                val settingParams = params.getString("params")
                // The settings string is passed through unparsed, and applyDownloadResolution does
                // the JSON parsing.
                applyDownloadResolution(resourceId, resourceType, settingParams)
            }.apply { exceptionOrNull()?.printStackTrace() }
        }
    }

    private fun updateViewStatuses(resource: ResourceInfo2) {
        updateDownloadViewStatus(resource)
        updateProjectionViewStatus(resource)
    }

    /**
     * The download view changes only when getAppDownloadableConfig returns true, and otherwise it
     * keeps its previous state.
     */
    private fun updateDownloadViewStatus(resource: ResourceInfo2) {
        if (!ResourceTypeChecker.isDownloadType(resource.resourceType)) return

        // 记录当前资源，回调时丢弃已切换资源的结果
        downloadResourceId = resource.resourceId
        GlobalScope.launch(Dispatchers.IO) {
            if (ECourseApi.instance.getAppDownloadableConfig(appId)) {
                withContext(Dispatchers.Main) {
                    if (downloadResourceId == resource.resourceId) {
                        this@H5NavigationController.downloadViewController.updateStatus(resource)
                    }

                }
            }
        }
    }

    private fun applyDownloadResolution(resourceId: String, resourceType: Int, settingParams: String) {
        // Only type-3 resources carry a resolution setting, so other types leave the download
        // resolution untouched.
        if (resourceType != 3) return

        // If the string does not parse to a JSON object, the method returns without changing the
        // resolution.
        val curResolution = settingParams
            .toJSONObjectOrNull() // 设置参数json
            ?.getInt("cur_resolution") // 当前分辨率
            ?: return
        // For example, cur_resolution 0 maps to 720P, while 1, 2 or any other value maps to 1080P.
        val newResolution = curResolution.let {
            when (it) {
                0 -> VideoResolution2.RESOLUTION_720P
                else -> VideoResolution2.RESOLUTION_1080P
            }
        }
        this@H5NavigationController.downloadViewController.setResolution(newResolution)
    }

    /**
     * The success callback does nothing, and the projection view is updated only from the error
     * callback when isForbidPlay is false.
     */
    private fun updateProjectionViewStatus(resource: ResourceInfo2) {
        if (resource.resourceType != 3) return

        // 记录当前资源，回调时丢弃已切换资源的结果
        projectionResourceId = resource.resourceId
        GlobalScope.launch(Dispatchers.IO) {
            ECourseApi.instance.verifySecurity(
                appId,
                resource.resourceId,
                resource.resourceType,
                success = {},
                error = { isForbidPlay ->
                    if (!isForbidPlay) {
                        // A separate coroutine on the Main dispatcher does the view update, since
                        // this callback is not tied to a dispatcher here.
                        GlobalScope.launch(Dispatchers.Main) {
                            if (projectionResourceId == resource.resourceId) {
                                this@H5NavigationController.projectionViewController.updateStatus(resource)
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Clearing the ids first means checks still in flight no longer match a recorded earlier
     * resource.
     */
    fun reset() {
        "enterNewH5Page hide icon".logger("jdoe" + "H5NavigationController")
        projectionResourceId = null
        downloadResourceId = null
        downloadViewController.clear()
        projectionViewController.clear()
    }
}
