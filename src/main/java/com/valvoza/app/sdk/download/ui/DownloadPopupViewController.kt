package com.valvoza.app.sdk.download.ui

/** What DownloadPopupView2 tells its controller: a tap on the popup. */
interface DownloadPopupViewController {
    fun onPopupClick()
}

/** Told by DownloadPopupView2 when the shown download state changes. */
interface DownloadStateUpdateCall {
    fun onDownloadStateChanged(downloadState: PopupViewDownloadState)
}
