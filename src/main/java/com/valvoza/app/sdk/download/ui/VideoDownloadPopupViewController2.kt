/*
 * Builds and shows a video download popup whose form depends on the screen: a bottom sheet outside
 * fullscreen, a right-side panel in fullscreen landscape, and a shadowless bottom panel in
 * fullscreen portrait. The controller registers itself with the given DownloadPopupView2 as both
 * its controller and its state callback. State changes therefore come in through
 * onDownloadStateChanged, go to the optional listener, and are posted to a LiveData that is handed
 * to every dialog it builds. Each dialog returns the chosen resolution through a callback that
 * hands a DownloadInfo resolution to the VideoCourseDownloadController created in init.
 */
package com.valvoza.app.sdk.download.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.base.tools.app.ActivityUtils
import com.valvoza.base.tools.screen.ScreenHelper
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.ui.download.api.DownloadApi

class VideoDownloadPopupViewController2(
    val downloadPopupView: DownloadPopupView2,
    val activity: FragmentActivity,
    courseView: DownloadPopupView2?,
    onCourseChanged: (() -> Unit)? = null,
    val onStartDownload: (() -> Unit)? = null,
    val downloadStateListener: ((PopupViewDownloadState) -> Unit)? = null
) : BaseDownloadPopupController(),
    DownloadPopupViewController,
    DownloadStateUpdateCall {

    var downloadController: VideoCourseDownloadController

    /**
     * Lazily created and starting at UN_DOWNLOAD, so a popup shown before any state update treats
     * the video as not downloaded; one instance is shared by all popups built here.
     */
    private val downloadStateLiveData: MutableLiveData<PopupViewDownloadState> by lazy {
        MutableLiveData(PopupViewDownloadState.UN_DOWNLOAD)
    }

    init {
        downloadPopupView.setDownloadPopupViewController(this)
        downloadPopupView.setDownloadStateCall(this)
        // Created after the view registrations; courseView and onCourseChanged are only passed on
        // to this controller.
        downloadController =
            VideoCourseDownloadController(
                activity,
                courseView,
                onCourseChanged = onCourseChanged
            )
    }

    /**
     * 显示下载弹框
     */
    override fun showPopup() {
        // Without playing video info there is nothing to offer, so the call does nothing.
        val downloadDialogVideoInfo = playingVideoInfo ?: return
        val isFullscreen = ActivityUtils.isFullscreen(activity)
        if (!isFullscreen) {
            //非全屏状态：从底部弹出下载弹框
            if (downloadStateLiveData.value == PopupViewDownloadState.DOWNLOADED) {
                DownloadApi.openDownloadPage()
            } else {
                popupView = XPopup.Builder(activity)
                    .popupPosition(PopupPosition.Bottom)
                    .enableDrag(false)
                    .hasShadowBg(true)
                    .asCustom(
                        VideoDownloadDialog2(
                            context = activity,
                            downloadDialogCourseInfo = courseInfo,
                            downloadDialogVideoInfoList = downloadDialogVideoInfo,
                            downloadCall = { resolution ->
                                onStartDownload?.invoke()
                                downloadController.download(
                                    if (resolution == VideoResolution2.RESOLUTION_720P) {
                                        // Only RESOLUTION_720P maps to R720P; any other value,
                                        // which in VideoResolution2 is just RESOLUTION_1080P,
                                        // falls to R1080P, and onStartDownload runs before the
                                        // request.
                                        DownloadInfo.VideoResolution.R720P
                                    } else {
                                        DownloadInfo.VideoResolution.R1080P
                                    }
                                )
                            },
                            stateLiveData = downloadStateLiveData
                        )
                    ).apply {
                        F()
                    }
            }
            return
        }
        // In fullscreen, orientation picks the side: landscape slides in from the right, and
        // neither fullscreen variant dims the background.
        if (ScreenHelper.isLandscape()) {
            //横屏状态：相信功能框滑到右侧（横屏下要从右边滑进全屏框）
            popupView = XPopup.Builder(activity)
                .popupPosition(PopupPosition.Right)
                .enableDrag(false)
                .hasShadowBg(false)
                .asCustom(
                    VideoDownloadFullscreenLandscapeDialog2(
                        context = activity,
                        downloadDialogCourseInfo = courseInfo,
                        downloadDialogVideoInfoList = downloadDialogVideoInfo,
                        downloadCall = { resolution ->
                            onStartDownload?.invoke()
                            downloadController.download(
                                if (resolution == VideoResolution2.RESOLUTION_720P) {
                                    DownloadInfo.VideoResolution.R720P
                                } else {
                                    DownloadInfo.VideoResolution.R1080P
                                }
                            )
                        },
                        stateLiveData = downloadStateLiveData
                    )
                ).apply {
                    F()
                }
        } else {
            // Fullscreen portrait keeps the bottom position but uses the portrait fullscreen
            // dialog.
            popupView = XPopup.Builder(activity)
                .popupPosition(PopupPosition.Bottom)
                .enableDrag(false)
                .hasShadowBg(false)
                .asCustom(
                    VideoDownloadFullscreenPortraitDialog2(
                        context = activity,
                        downloadDialogCourseInfo = courseInfo,
                        downloadDialogVideoInfoList = downloadDialogVideoInfo,
                        downloadCall = { resolution ->
                            onStartDownload?.invoke()
                            downloadController.download(
                                if (resolution == VideoResolution2.RESOLUTION_720P) {
                                    DownloadInfo.VideoResolution.R720P
                                } else {
                                    DownloadInfo.VideoResolution.R1080P
                                }
                            )
                        },
                        stateLiveData = downloadStateLiveData
                    )
                ).apply {
                    F()
                }
        }

    }

    /**
     * 下载状态变更
     *
     * @param downloadState
     */
    override fun onDownloadStateChanged(downloadState: PopupViewDownloadState) {
        // The listener runs at once on the calling thread, while postValue hands the value to the
        // main thread later, so the listener sees a state before the dialogs do; several posts
        // before that run keep only the last.
        downloadStateListener?.invoke(downloadState)
        downloadStateLiveData.postValue(downloadState)
    }

    /**
     * 隐藏下载弹框
     */
    fun dismissPopup() {
        // Clearing the reference makes a repeat call harmless, since the safe call then does
        // nothing.
        popupView?.dismiss()
        popupView = null
    }
}
