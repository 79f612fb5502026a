package com.valvoza.base.download

/** The notice a download listener shows for the engine's event code: a failed task. */
object DownloadNotice {
    fun getCode() = DownloadState.ON_DOWNLOAD_FAIL.code()
    fun getMessage() = "下载失败，请稍后重试"
}
