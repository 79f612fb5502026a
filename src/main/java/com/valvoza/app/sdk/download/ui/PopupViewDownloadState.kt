/*
 * The three states DownloadPopupView2 reports through DownloadStateUpdateCall.
 */
package com.valvoza.app.sdk.download.ui

enum class PopupViewDownloadState {
    UN_DOWNLOAD,
    DOWNLOADING,
    DOWNLOADED
}
