package com.valvoza.app.sdk.download.ui

/** The view that shows a course's download: not started, progress 0-100, finished. */
interface DownloadProgressListener {
    fun onReset()
    fun onComplete()
    fun onProgress(progress: Int)
}
