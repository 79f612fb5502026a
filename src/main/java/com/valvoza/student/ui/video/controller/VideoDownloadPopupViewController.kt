package com.valvoza.student.ui.video.controller

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.app.sdk.download.ui.VideoCourseDownloadController
import com.valvoza.base.tools.app.AppUtils
import com.valvoza.base.tools.screen.ScreenHelper
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.download.api.DownloadApi
import com.valvoza.student.ui.video.view.DownloadPopupView
import com.valvoza.student.ui.video.view.DownloadStateCall
import com.valvoza.student.ui.video.view.VideoDownloadDialog
import com.valvoza.student.ui.video.view.VideoDownloadFullscreenLandscapeDialog
import com.valvoza.student.ui.video.view.VideoDownloadFullscreenPortraitDialog

/**
 * FileName: VideoDownloadPopupViewController
 * Description: 视频下载弹框popupView
 */
class VideoDownloadPopupViewController(
    val downloadPopupView: DownloadPopupView,
    val activity: FragmentActivity,
    view: DownloadPopupView?,
    preconditionCallback: (() -> Unit)? = null,
    val onDismiss: (() -> Unit)? = null,

    // 视频下载状态回调
    val downloadStateCallback: ((PopupViewDownloadState) -> Unit)? = null
) : BasePopupController(), DownloadStateListener, DownloadStateCall {

    /**
     * Starts as UN_DOWNLOAD and is handed to every dialog, so whichever dialog is open follows
     * setDownloadState.
     */
    private val downloadStateLiveData by lazy {
        MutableLiveData(PopupViewDownloadState.UN_DOWNLOAD)
    }

    var downloadController: VideoCourseDownloadController? = null

    init {
        // Both registrations run before any popup can be shown, so the view can call back into
        // this controller at once.
        downloadPopupView.setDownloadPopupViewController(this)
        downloadPopupView.setDownloadStateCall(this)
        downloadController = VideoCourseDownloadController(
            activity,
            view,
            preconditionCallback = preconditionCallback
        )
    }

    override fun showDownloadPopup() {
        // Without videoInfo no popup is shown.
        val currentVideoInfo = videoInfo ?: return
        if (!AppUtils.isFullScreen(activity)) {
            // 非全屏且已下载
            if (downloadStateLiveData.value == PopupViewDownloadState.DOWNLOADED) {
                DownloadApi.openDownloadList()
            } else {
                // In all three dialogs any resolution other than 720P is downloaded as 1080P, and
                // onDismiss runs before the download starts.
                val view = XPopup.Builder(activity)
                    .popupPosition(PopupPosition.Bottom)
                    .enableDrag(false)
                    .hasShadowBg(true)
                    .asCustom(
                        VideoDownloadDialog(
                            activity,
                            courseInfo,
                            currentVideoInfo,
                            downloadResolution = {
                                onDismiss?.invoke()
                                downloadController?.download(
                                    if (it == VideoResolution.RESOLUTION_720P) DownloadInfo.VideoResolution.R720P else DownloadInfo.VideoResolution.R1080P
                                )
                            },
                            downloadStateLiveData = downloadStateLiveData
                        )
                    )
                view.F()
                // Only the most recently shown popup is kept for dismissPopup.
                popupView = view
            }
        } else {
            // Full screen landscape slides in from the right, full screen portrait from the
            // bottom.
            if (ScreenHelper.isLandscape()) {
                val view = XPopup.Builder(activity)
                    .popupPosition(PopupPosition.Right)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .asCustom(
                        VideoDownloadFullscreenLandscapeDialog(
                            activity,
                            courseInfo,
                            currentVideoInfo,
                            downloadResolution = {
                                onDismiss?.invoke()
                                downloadController?.download(
                                    if (it == VideoResolution.RESOLUTION_720P) DownloadInfo.VideoResolution.R720P else DownloadInfo.VideoResolution.R1080P
                                )
                            },
                            downloadStateLiveData = downloadStateLiveData
                        )
                    )
                view.F()
                popupView = view
            } else {
                val view = XPopup.Builder(activity)
                    .popupPosition(PopupPosition.Bottom)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .asCustom(
                        VideoDownloadFullscreenPortraitDialog(
                            activity,
                            courseInfo,
                            currentVideoInfo,
                            downloadResolution = {
                                onDismiss?.invoke()
                                downloadController?.download(
                                    if (it == VideoResolution.RESOLUTION_720P) DownloadInfo.VideoResolution.R720P else DownloadInfo.VideoResolution.R1080P
                                )
                            },
                            downloadStateLiveData = downloadStateLiveData
                        )
                    )
                view.F()
                popupView = view
            }
        }
    }

    override fun setDownloadState(downloadState: PopupViewDownloadState) {
        // The callback runs at once on the calling thread; postValue reaches the LiveData
        // observers later on the main thread, and if several values are posted before it runs,
        // only the last one is delivered.
        downloadStateCallback?.invoke(downloadState)
        downloadStateLiveData.postValue(downloadState)
    }

    fun dismissPopup() {
        popupView?.r()
        // Cleared so a repeated dismissPopup does nothing.
        popupView = null
    }
}
