package com.valvoza.base.download

/** Aria's task states (DownloadEntity.state) under the names XEDownload compares them by. */
enum class DownloadState(private val code: Int) {
    UNKNOWN(-2),
    ON_DOWNLOAD_OTHER(-1),
    ON_DOWNLOAD_FAIL(0),
    ON_DOWNLOAD_COMPLETE(1),
    ON_DOWNLOAD_STOP(2),
    ON_DOWNLOAD_WAIT(3),
    ON_DOWNLOADING(4),
    ON_DOWNLOAD_PRE(5),
    ON_PRE_COMPLETE(6),
    ON_DOWNLOAD_CANCEL(7);

    fun code(): Int = code
}

/** Where a downloaded file stands in XeDownloadEncrypt's encryption. */
enum class ENCRYPTState { FINISH_UNENCRYPT, ENCRYPTED, NOT_EXIST }

/** The folder that downloads are written to and encrypted in. */
class EncryptDir(val file: java.io.File) {
    fun listMediaFiles(): List<java.io.File> =
        file.listFiles()?.filter { it.isFile && !it.name.endsWith(".encrypted") }.orEmpty()
}
