package com.valvoza.student.ui.video.view

import com.valvoza.student.ui.video.controller.PopupViewDownloadState

/** Told each time the download icon's state changes. */
interface DownloadStateUpdateCall {
    fun onStateChanged(state: PopupViewDownloadState)
}
