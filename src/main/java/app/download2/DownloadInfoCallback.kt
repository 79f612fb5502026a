/*
 * Receives DownloadInfo updates; onDownloadInfo forwards to onDownloadStateChanged unless an
 * implementation overrides it.
 */
package app.download2

import com.valvoza.sdk.download.model.DownloadInfo

interface DownloadInfoCallback {

    fun onDownloadInfo(downloadInfo: DownloadInfo) = onDownloadStateChanged(downloadInfo)

    fun onDownloadStateChanged(downloadInfo: DownloadInfo)

}
