/*
 * Implementers supply downloadProgress; the default complete and reset only assign 100 and -1 to
 * it.
 */
package app.download.enums

import android.view.View

interface DownloadProgressView {
    val view: View
    var downloadProgress: Int
    val downloadState: Int

    fun complete() {
        downloadProgress = 100
    }

    fun setDownloadState(state: Int) {
        downloadProgress = state
    }

    fun reset() {
        downloadProgress = -1
    }
}
