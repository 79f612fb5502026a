/*
 * Handles the cast button on the H5 video page by installing a cast action on the
 * CastScreenImageView at construction. Tapping it shows loading and ensures the current resource
 * info has a cast source. If it has none, the source is fetched from ECourseApi on the IO
 * dispatcher and stored on that resource info, so later taps skip the request. With the source in
 * place, the controller builds a ProjectionInfo and opens the cast-control activity. Loading is
 * hidden on both the success path and the failed-fetch path. release recycles the cast view.
 */
package com.valvoza.student.ui.webshop.controller

import android.content.ComponentName
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.valvoza.app.sdk.castscreen.ui.CastScreenImageView
import com.valvoza.app.sdk.castscreen.ui.control.ProjectionInfo
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsCrypto
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.coroutine.launchWithContext
import com.valvoza.base.tools.ext.recycle
import app.ext2.showToast
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.student.ui.webshop.api.ECourseApi
import com.valvoza.student.ui.webshop.model.CastSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * h5视频播放页，投屏
 */
class H5ProjectionViewController(
    private val appId: String,
    private val activity: FragmentActivity,
    private val castScreen: CastScreenImageView
) : BaseCastController(castScreen) {

    init {
        // Installing the listener in init makes the cast action live as soon as the controller is
        // constructed.
        setCastScreenListener()
    }


    /**
     * 检查课程信息
     */
    private fun checkCourseInfo(callback: () -> Unit) {
        //投屏信息已,直接回调
        val resourceInfo = getResourceInfo() ?: return
        // A castSource already stored from an earlier fetch short-circuits the network request, so
        // repeated taps on the same resource do not refetch.
        if (resourceInfo.castSource != null) {
            callback()
            return
        }

        //请求投屏信息
        activity.launchWithContext(Dispatchers.IO) {
            val resp = ECourseApi.instance.getECourseProjectionInfo2(
                appId,
                UserShopManager.instance.getCurrentCUserIdOrEmpty(),
                resourceInfo.courseId,
                resourceInfo.courseType,
                resourceInfo.resourceId,
                resourceInfo.resourceType
            )

            // Both the cache write and the callback run on the main thread, because the callback
            // hides loading and starts an activity.
            val result = resp?.data?.also {
                //主线程
                withContext(Dispatchers.Main) {
                    resourceInfo.castSource = CastSource(it.goodsId, it.title)
                    callback()
                }
            }
            // On an empty response the callback is not called. The loading is hidden and a toast is shown.
            if (result == null) {
                withContext(Dispatchers.Main) { activity.hideLoading() }
                showToast("课程投屏信息获取失败")
            }
        }
    }


    /**
     * 跳转到投屏控制页面
     */
    private fun launchCastScreenControl(projectionInfo: ProjectionInfo) {
        val intent = Intent()
        // The control screen is addressed by class name inside this app's own package rather than
        // by a class reference.
        intent.component = ComponentName(
            activity.packageName,
            "com.valvoza.app.sdk.castscreen.ui.control.CastScreenControlActivity"
        )
        // ProjectionInfo travels as a Gson JSON string under the projection_info extra, so the
        // receiving side has to read it back as JSON.
        intent.putExtra("projection_info", Gson().toJson(projectionInfo))
        // Any result comes back through the activity's onActivityResult with request code 33.
        activity.startActivityForResult(intent, 33)
    }


    private fun setCastScreenListener() {
        castScreen.pageId = "video_page"
        castScreen.setCastAction(action = {
            AnalyticsTracker.trackEvent("trainingpro#video_detail", "投屏")
            //获取投屏信息
            activity.showLoading()
            checkCourseInfo {
                activity.hideLoading()

                // Resource info is read again here because checkCourseInfo may have just filled in
                // its castSource.
                val resourceInfo = getResourceInfo() ?: return@checkCourseInfo
                // The goods id is encrypted before sending. A missing id or a null encryption
                // result becomes an empty string, the start position is 0, and resource_id is sent
                // as an extra parameter.
                val projectionInfo = ProjectionInfo(
                    GoodsCrypto.encrypt(resourceInfo.castSource?.goodsId ?: "") ?: "",
                    null,
                    resourceInfo.castSource?.title ?: "",
                    0L,
                    JsonParams.build("resource_id" to resourceInfo.resourceId)
                )

                //跳转到投屏控制页面
                launchCastScreenControl(projectionInfo)
            }
        })
    }


    override fun release() {
        castScreen.recycle()
    }

}
