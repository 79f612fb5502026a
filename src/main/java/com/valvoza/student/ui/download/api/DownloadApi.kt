package com.valvoza.student.ui.download.api

import component.bridge.callAction

object DownloadApi {
    fun openDownloads() = callAction("download-ui", "jump_download_center")
}
