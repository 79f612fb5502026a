/*
 * Hands the liteav log folder to XEUploader and flushes the upload; withUploader runs a block
 * against XEUploader.
 */
package app.log

import com.valvoza.base.log.XEUploader
import com.blankj.utilcode.util.PathUtils
import org.json.JSONException

fun withUploader(uploader: XEUploader.() -> Unit) {
    XEUploader.uploader()
}

/**
 * 上传日志
 */
@Throws(JSONException::class)
suspend fun uploadLogs() {
    XEUploader.addDirectoryWaitToUpload(PathUtils.getExternalAppDataPath() + "/files/log/liteav")
    XEUploader.flush()
}
