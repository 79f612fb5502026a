package com.valvoza.student.ui.video.controller

/**
 * FileName: PopupViewDownloadState
 * Description: 视频下载状态：PopupView
 */
enum class PopupViewDownloadState{
    // 未下载
    UN_DOWNLOAD,
    // 下载中
    DOWNLOADING,
    // 已下载
    DOWNLOADED
}
