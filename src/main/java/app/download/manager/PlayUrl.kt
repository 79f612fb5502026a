package app.download.manager

import app.download.config.DownloadSettings
import app.log.logInfoTagged

/**
 * 获取播放地址
 *
 * 将原始 URL 转换为播放器可用地址。
 * 无可用管理器或未得到结果时原样返回。
 *
 * @param url 原始媒体 URL
 * @return 处理后的播放地址
 */
fun BlockingManagerHolder.getPlayUrl(url: String): String {
    // Returns the input url when there is no manager or it yields null.
    val result = this.getBlockingApi()?.getPlayUrl(url) ?: url

    if (DownloadSettings.enabled) {
        "getPlayUrl: $result".logInfoTagged("XEDownload")
    }

    return result
}
