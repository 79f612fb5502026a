package com.valvoza.app.sdk.download.ui

import androidx.lifecycle.LifecycleOwner
import app.course.model.CourseInfo
import com.valvoza.sdk.download.model.DownloadCourseModel
import com.valvoza.sdk.download.model.DownloadInfo

/**
 * One course's download behind a download icon, through the video page's controller: the icon shows
 * the stored record's state (-1 none, 0–99 running, 100 done); a click calls onClickDownload, then
 * starts the download (onStartDownload first), the course's single file as the 720p record.
 */
class SingleCourseDownloadController(
    owner: LifecycleOwner,
    private val view: DownloadIconView,
    private val onStartDownload: (() -> Unit)? = null,
    private val onClickDownload: (() -> Unit)? = null,
) {
    private val controller = VideoCourseDownloadController(owner, object : DownloadProgressListener {
        override fun onReset() { view.downloadProgress = -1 }
        override fun onComplete() { view.downloadProgress = 100 }
        override fun onProgress(progress: Int) { view.downloadProgress = progress }
    })

    init {
        view.setOnClickListener {
            onClickDownload?.invoke()
            startDownload()
        }
    }

    fun updateState(courseInfo: CourseInfo) =
        controller.setCourses(DownloadCourseModel(courseInfo, DownloadInfo.VideoResolution.R720P), null)

    private fun startDownload() {
        onStartDownload?.invoke()
        controller.download(DownloadInfo.VideoResolution.R720P)
    }
}
