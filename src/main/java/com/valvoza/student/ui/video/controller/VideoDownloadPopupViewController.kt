/*
 * Shows a download dialog for the playing video and mirrors its download state. bindResolution
 * hands 720P and 1080P download models to a VideoCourseDownloadController. showDownloadPopup then
 * opens one of three dialogs, chosen by full screen and orientation, or opens the downloads list
 * when the video is already downloaded outside full screen. Dialogs call download with the chosen
 * resolution, and state updates arriving through onStateChanged reach both the optional callback
 * and a LiveData shared with every dialog.
 */
package com.valvoza.student.ui.video.controller

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.app.sdk.download.ui.VideoCourseDownloadController
import com.blankj.utilcode.util.ScreenUtils
import com.valvoza.base.tools.screen.ScreenHelper
import app.course.model.CourseInfo
import com.valvoza.sdk.download.model.DownloadCourseModel
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.ui.video.api.model.SimplifyVideoData
import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.download.api.DownloadApi
import com.valvoza.student.ui.video.view.DownloadPopupView
import com.valvoza.student.ui.video.view.DownloadStateUpdateCall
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
) : BasePopupController(), DownloadStateListener, DownloadStateUpdateCall {

    /**
     * This LiveData starts at UN_DOWNLOAD and is passed to each dialog, so an open dialog sees
     * state changes posted by onStateChanged.
     */
    private val downloadStateLiveData by lazy {
        MutableLiveData(PopupViewDownloadState.UN_DOWNLOAD)
    }

    /**
     * This is assigned in init, but it is a public var, so every use goes through a safe call and
     * does nothing if a caller sets it to null.
     */
    var downloadController: VideoCourseDownloadController? = null

    init {
        // Registers this controller on the popup view as both controller and state callback, so
        // the view's clicks and state reports come back here.
        downloadPopupView.setDownloadPopupViewController(this)
        downloadPopupView.setDownloadStateCall(this)
        // The controller receives the nullable view parameter, not downloadPopupView.
        downloadController = VideoCourseDownloadController(
            activity,
            view,
            preconditionCallback = preconditionCallback
        )
    }

    override fun onDownloadClick() = showDownloadPopup()

    /** The playing video's records-to-be at 720P and 1080P (its own line where it has one) go to the download controller. */
    override fun bindResolution(data: SimplifyVideoData?, curSel: VideoResolution, resolution: VideoResolution?) {
        // The base handling runs even when data is null, because the null check comes after it.
        super.bindResolution(data, curSel, resolution)
        // With null data no setCourses call is made.
        data ?: return
        // Builds one CourseInfo per URL. A null cUserId or parentTitle becomes an empty string, so
        // only the URL differs between the two models.
        fun course(url: String) = CourseInfo(data.appId, data.cUserId ?: "", url, data.resourceId, 3, data.title, data.imgUrl, 0, 0,
            contentAppId = data.contentAppId, parentId = data.parentId, parentTitle = data.parentTitle ?: "",
            topParentId = data.topParentId, topParentType = data.topParenType)
        downloadController?.setCourses(
            DownloadCourseModel(course(data.videoUrl), DownloadInfo.VideoResolution.R720P),
            DownloadCourseModel(course(data.video1080pUrl ?: data.videoUrl), DownloadInfo.VideoResolution.R1080P)
        )
    }

    fun showDownloadPopup() {
        // Nothing is shown while playingVideoInfo is null.
        val currentVideoInfo = playingVideoInfo ?: return
        // Outside full screen, a DOWNLOADED state opens the downloads list instead of a dialog. In
        // full screen, a dialog opens whatever the state.
        if (!ScreenUtils.isFullScreen(activity)) {
            // 非全屏且已下载
            if (downloadStateLiveData.value == PopupViewDownloadState.DOWNLOADED) {
                DownloadApi.openDownloads()
            } else {
                // Every onDownload calls onDismiss first, then maps RESOLUTION_720P to R720P and
                // any other resolution to R1080P.
                val view = XPopup.Builder(activity)
                    .popupPosition(PopupPosition.Bottom)
                    .enableDrag(false)
                    .hasShadowBg(true)
                    .asCustom(
                        VideoDownloadDialog(
                            activity,
                            curResolution,
                            currentVideoInfo,
                            onDownload = {
                                onDismiss?.invoke()
                                downloadController?.download(
                                    if (it == VideoResolution.RESOLUTION_720P) DownloadInfo.VideoResolution.R720P else DownloadInfo.VideoResolution.R1080P
                                )
                            },
                            downloadStateChangedLiveData = downloadStateLiveData
                        )
                    )
                view.show()
                // The shown popup is kept so dismissPopup can close it; any earlier reference is
                // overwritten without being dismissed.
                popupView = view
            }
        } else {
            // In landscape the dialog slides in from the right without a shadow.
            if (ScreenHelper.isLandscape()) {
                val view = XPopup.Builder(activity)
                    .popupPosition(PopupPosition.Right)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .asCustom(
                        VideoDownloadFullscreenLandscapeDialog(
                            activity,
                            curResolution,
                            currentVideoInfo,
                            onDownload = {
                                onDismiss?.invoke()
                                downloadController?.download(
                                    if (it == VideoResolution.RESOLUTION_720P) DownloadInfo.VideoResolution.R720P else DownloadInfo.VideoResolution.R1080P
                                )
                            },
                            downloadStateLiveData = downloadStateLiveData
                        )
                    )
                view.show()
                popupView = view
            } else {
                // Full-screen portrait uses a bottom dialog without a shadow, unlike the shadowed
                // bottom dialog used outside full screen.
                val view = XPopup.Builder(activity)
                    .popupPosition(PopupPosition.Bottom)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .asCustom(
                        VideoDownloadFullscreenPortraitDialog(
                            activity,
                            curResolution,
                            currentVideoInfo,
                            onDownload = {
                                onDismiss?.invoke()
                                downloadController?.download(
                                    if (it == VideoResolution.RESOLUTION_720P) DownloadInfo.VideoResolution.R720P else DownloadInfo.VideoResolution.R1080P
                                )
                            },
                            downloadStateChangedLiveData = downloadStateLiveData
                        )
                    )
                view.show()
                popupView = view
            }
        }
    }

    /**
     * The callback runs synchronously before the LiveData update, which postValue queues to the
     * main thread. A value read right after it, such as the DOWNLOADED check in showDownloadPopup,
     * can still be the old state.
     */
    override fun onStateChanged(downloadState: PopupViewDownloadState) {
        downloadStateCallback?.invoke(downloadState)
        downloadStateLiveData.postValue(downloadState)
    }

    /** The download state of the bound video is looked up again. */
    fun refresh() {
        // This does nothing if downloadController has been set to null.
        downloadController?.refresh()
    }

    fun dismissPopup() {
        popupView?.dismiss()
        // Clearing the reference makes a second call a no-op.
        popupView = null
    }
}
