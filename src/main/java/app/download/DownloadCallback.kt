/*
 * Single-method listener through which Aria's DownloadEntity is passed on download status updates.
 */
package app.download

import com.arialyy.aria.core.download.DownloadEntity

/**
 * 下载状态回调
 */
interface DownloadCallback {
    fun onDownload(entity: DownloadEntity)
}
