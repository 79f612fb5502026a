/*
 * Builds the download popup for one course resource. bind fetches download details on the IO
 * dispatcher, then builds either two video entries (resourceType 3) or one audio entry, and hands
 * them to the popup controller on the main thread. Every UI step goes through runIfBound, which
 * skips the step when json is null, so a fetch that ends after json is cleared leaves the views
 * alone. Choosing a video or audio download in the popup records a profit entry through
 * saveUnlock.
 */
package com.valvoza.student.ui.webshop.controller

import android.util.Base64
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsCrypto
import com.valvoza.app.sdk.download.ui.BaseDownloadPopupController
import com.valvoza.app.sdk.download.ui.VideoResolution2
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.download.DownloadLogger
import com.valvoza.base.tools.coroutine.launchWithContext
import app.ext2.gone
import app.ext2.showToast
import com.valvoza.download.profit.sdk.DownloadProfit
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.ui.webshop.R
import com.valvoza.student.ui.webshop.api.ECourseApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class H5DownloadViewController(
    private val appId: String,
    private val activity: FragmentActivity,
    private val downloadViewGroup: ViewGroup
) : BaseCastController(downloadViewGroup) {

    /**
     * The first callback is for the video download action and the second for audio. Each tracks
     * the tap under its own event name and then calls saveUnlock.
     */
    private var popupController = BaseDownloadPopupController(
        activity,
        downloadViewGroup.findViewById(R.id.download_iv_icon),
        downloadViewGroup.findViewById(R.id.download_rv_popup),
        {
            AnalyticsTracker.track("trainingpro#video_detail", "下载")
            saveUnlock()
        },
        {
            AnalyticsTracker.track("trainingpro#audio_detail", "下载")
            saveUnlock()
        }
    )

    override fun bind() {
        // With no json there are no ids to query, so bind does nothing and the popup keeps
        // whatever it had.
        val info = json ?: return
        launchWithContext(activity, Dispatchers.IO) {
            try {
                val detail = ECourseApi.instance.getECourseDownloadInfo2(
                    appId,
                    UserShopManager.instance.getCurrentCUserIdOrEmpty(),
                    info.productId,
                    info.sourceId,
                    info.resId,
                    info.resourceType
                )?.data
                // A null response or null data ends bind after a toast, so the popup is never
                // given any entries.
                if (detail == null) {
                    withContext(Dispatchers.Main) {
                        runIfBound {
                            "课程缓存信息获取失败".showToast()
                        }
                    }
                    return@launchWithContext
                }
                // Only resourceType 3 takes the video path. Every other value, including unknown
                // ones, is treated as audio.
                if (info.resourceType == 3) {
                    // value stays null unless a key is fetched and decrypted. The same value is
                    // passed to both buildVideo calls.
                    var value: String? = null
                    // A key is fetched only when at least one resolution reports a valid quality,
                    // and it is always fetched with the 720 URL. A missing 720 URL therefore
                    // leaves value null even when 1080 is valid.
                    if (detail.video720?.quality?.isValid == true || detail.video1080?.quality?.isValid == true) {
                        detail.video720?.url?.let { videoUrl ->
                            api.fetchKey(appId, videoUrl)?.let { key ->
                                val bytes = GoodsCrypto.decryptAESByteArray(key)
                                value = Base64.encodeToString(bytes, Base64.NO_WRAP)

                                // Key material is kept out of the log; only the resource and the call stack are written
                                val msg = buildString {
                                    appendLine("resId:${info.resId}")
                                    appendLine("resType:${info.resourceType}")
                                }.plus(
                                    Throwable().stackTrace.joinToString(prefix = "\n", separator = "") { "$it\n" }
                                )

                                // The log entry holds the resource id, the type and the current
                                // call stack.
                                DownloadLogger.run {
                                    write(msg)
                                }
                            }
                        }
                    }

                    val video720 = DownloadInfoFactory.buildVideo(
                        detail,
                        info.resId,
                        info.resourceType,
                        info.productId,
                        info.sourceId,
                        detail.video720,
                        DownloadInfo.VideoResolution.R720P,
                        value
                    )
                    // The 720 entry is required and a null aborts bind with a toast. The 1080
                    // entry may be null and is passed to setVideo as it is.
                    if (video720 == null) {
                        withContext(Dispatchers.Main) {
                            runIfBound {
                                "参数异常，请检查".showToast()
                            }
                        }
                        return@launchWithContext
                    }
                    val video1080 = DownloadInfoFactory.buildVideo(
                        detail,
                        info.resId,
                        info.resourceType,
                        info.productId,
                        info.sourceId,
                        detail.video1080,
                        DownloadInfo.VideoResolution.R1080P,
                        value
                    )
                    // Popup updates go to the main thread, and only while json is still set.
                    withContext(Dispatchers.Main) {
                        runIfBound {
                            popupController.setVideo(video720, video1080)
                        }
                    }
                } else {
                    // 音频
                    val audio = DownloadInfoFactory.buildAudio(
                        detail,
                        info.resId,
                        info.resourceType,
                        info.productId,
                        info.sourceId,
                        detail.downloadType
                    )
                    if (audio == null) {
                        withContext(Dispatchers.Main) {
                            runIfBound {
                                "参数异常，请检查".showToast()
                            }
                        }
                        return@launchWithContext
                    }
                    withContext(Dispatchers.Main) {
                        runIfBound {
                            popupController.setAudio(audio)
                        }
                    }
                }
                // This is reached only after video or audio entries were set. It copies the cover
                // URL into json and hides the download view. The json!! is covered by runIfBound's
                // null check on the same thread.
                withContext(Dispatchers.Main) {
                    runIfBound {
                        json!!.coverUrl = detail.coverUrl
                        downloadViewGroup.hideView()
                    }
                }
            } catch (throwable: Throwable) {
                // Any failure, including network or decryption errors, is only printed. The user
                // sees no toast and the popup stays as it was.
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Guards UI work that runs after the background fetch. A null json makes the action a no-op.
     */
    fun runIfBound(action: () -> Unit) {
        if (json == null) {
            return
        }
        action()
    }

    /**
     * Forwards the choice to the popup controller without checking whether that resolution was
     * set.
     */
    fun selectResolution(resolution: VideoResolution2) {
        popupController.selectResolution(resolution)
    }

    /**
     * Created lazily, on the first key fetch in bind.
     */
    private val api by lazy { GoodsApi() }

    /**
     * Runs in the activity's lifecycle scope, so it stops with the activity. Nothing is saved when
     * json or its profitId is null. Otherwise the key is built from resId, productId and the
     * current user id, and the value is profitId.
     */
    private fun saveUnlock() {
        activity.lifecycleScope.launch {
            json?.takeIf { it.profitId != null }?.let { info ->
                DownloadProfit.saveProfit(
                    info.resId + info.productId + UserShopManager.instance.getCurrentCUserIdOrEmpty(),
                    info.profitId!!
                )
            }
        }
    }
}
