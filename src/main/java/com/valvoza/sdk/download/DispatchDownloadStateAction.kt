/*
 * Merges an Aria DownloadEntity into a DownloadInfo through DownloadInfoMapper and hands the
 * result to a DownloadInfoCallback.
 */
package com.valvoza.sdk.download

import com.arialyy.aria.core.download.DownloadEntity
import com.valvoza.sdk.download.model.DownloadInfo
import app.course.model.DownloadInfoMapper
import app.download2.DownloadInfoCallback

/**
 * DispatchDownloadStateAction：将下载实体映射并分发给下载回调。
 */
internal class DispatchDownloadStateAction(
    private val callback: DownloadInfoCallback,
    private val info: DownloadInfo,
    private val entity: DownloadEntity,
) {

    fun run() {
        val downloadInfo = DownloadInfoMapper.applyDownloadEntity(info, entity)
        // Called synchronously on the caller's thread, with no dispatcher switch.
        callback.onDownloadInfo(downloadInfo)
    }
}
