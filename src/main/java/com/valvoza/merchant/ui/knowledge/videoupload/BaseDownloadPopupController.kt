/*
 * Checks an upload request, then copies the file to the target that CosXmlService's objectFile
 * gives for "vod" and a generated key, reporting through the listener. Progress is reported once,
 * as the full length, followed by one result with the target's uri and the key. After release
 * drops the listener, nothing is reported.
 */
package com.valvoza.merchant.ui.knowledge.videoupload

import android.content.Context
import android.net.Uri
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import java.io.File

/** Uploads a video file to the shop's cloud storage (COS) under [customKey], reporting progress and the result. */
class BaseDownloadPopupController(private val context: Context, private val customKey: String) {
    private var listener: channel.UploadListener? = null

    fun setUploadListener(listener: channel.UploadListener) {
        this.listener = listener
    }

    fun upload(request: channel.UploadRequest) {
        val source = File(request.path.orEmpty())
        // The checks run in this order, so a request missing both sign and path reports 1012; 0
        // means every check passed.
        val code = when {
            request.sign.isNullOrEmpty() -> 1012
            request.path.isNullOrEmpty() -> 1013
            !source.exists() -> 1014
            else -> 0
        }
        if (code != 0) return listener?.onPublishComplete(channel.UploadResult(code, null, "")) ?: Unit
        // For example, customKey "abc", time 123 and file a.mp4 give the key "abc/123_a.mp4".
        val key = "$customKey/${System.currentTimeMillis()}_${source.name}"
        val target = CosXmlService(context, CosXmlServiceConfig.Builder().builder()).objectFile("vod", key)
        target.parentFile?.mkdirs()
        source.copyTo(target, true)
        listener?.onPublishProgress(source.length(), source.length())
        listener?.onPublishComplete(channel.UploadResult(0, Uri.fromFile(target).toString(), key))
    }

    fun release() {
        listener = null
    }
}
