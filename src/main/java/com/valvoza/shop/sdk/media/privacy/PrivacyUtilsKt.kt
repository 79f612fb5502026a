/*
 * Keeps a process-wide map from video URL strings to PrivacyVideoInfo and rewrites M3U8 playlists
 * so segment lines point at the signed domain. Callers store info with putPrivacyVideoInfo, read
 * it through privacyVideoInfo and drop it with removePrivacyVideoInfo, while
 * applyPrivacyToPlaylist rebuilds a playlist from that info.
 */
@file:JvmName("PrivacyUtilsKt")

package com.valvoza.shop.sdk.media.privacy

import com.valvoza.app.sdk.core.service.HttpDnsService
import java.net.URL

private val materialIdPrivacyExtInfo by lazy {
    hashMapOf<String, PrivacyVideoInfo>()
}

internal val String.privacyVideoInfo: PrivacyVideoInfo?
    get() {
        // URL throws MalformedURLException if the receiver is not a valid URL. When HttpDns
        // resolves the host, only the key with the IP substituted is looked up, with no fallback
        // to the original string.
        val url = URL(this)
        if (HttpDnsService.isEnabled()) {
            val ip = HttpDnsService.resolve(url.host)
            if (ip != null) {
                // 将 URL 的域名 替换成 IP
                val temp = this.replace(url.host, ip)
                return materialIdPrivacyExtInfo[temp]
            }
        }
        return materialIdPrivacyExtInfo[this]
    }


internal fun String.putPrivacyVideoInfo(privacyVideoInfo: PrivacyVideoInfo) {
    materialIdPrivacyExtInfo[this] = privacyVideoInfo
}

internal fun String.removePrivacyVideoInfo() {
    materialIdPrivacyExtInfo.remove(this)
}

/**
 * 处理防盗链的 M3U8 内容，将域名替换成防盗链域名
 */
internal fun String.applyPrivacyToPlaylist(privacyVideoInfo: PrivacyVideoInfo): String {
    // 按行分割
    val lineStrings = this.split(System.getProperty("line.separator"))

    if (lineStrings.isEmpty()) {
        return this
    }

    val newM3U8Builder = StringBuilder()
    lineStrings.forEach {
        // A line containing .ts becomes safeDomain/pathPrefix/line&sign. Blank lines are dropped,
        // and every kept line ends with the system line separator.
        if (it.contains(".ts")) {
            val replacedValue = privacyVideoInfo.run {
                return@run "${this.safeDomain}/${this.pathPrefix}/$it&${this.sign}${System.getProperty("line.separator")}"
            }
            newM3U8Builder.append(replacedValue)
        } else if (it.isBlank()) {
            // 不处理
        } else {
            // append
            newM3U8Builder.append("$it${System.getProperty("line.separator")}")
        }
    }
    return newM3U8Builder.toString()
}
