package com.valvoza.student.ui.video.controller

/** What a tap on the video page's download icon asks of its controller. */
interface DownloadStateListener {
    fun onDownloadClick()
}
