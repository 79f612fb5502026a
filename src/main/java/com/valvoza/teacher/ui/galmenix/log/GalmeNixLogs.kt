/*
 * Uploads logs on the IO dispatcher within the activity's lifecycle scope and toasts success or
 * failure. runCatching keeps errors from escaping. An activity that is not a LifecycleOwner is
 * skipped. instance is created lazily on first access.
 */
package com.valvoza.teacher.ui.galmenix.log

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ext2.toastText
import app.log.uploadLogs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 直播日志：把直播 SDK 的日志目录交给日志上传。 */
class GalmeNixLogs {
    fun uploadLiveLogs(activity: Activity) {
        val owner = activity as? LifecycleOwner ?: return
        owner.lifecycleScope.launch(Dispatchers.IO) {
            runCatching { uploadLogs() }
                .onSuccess { "直播日志已上传".toastText() }
                .onFailure { "直播日志上传失败".toastText() }
        }
    }

    companion object {
        val instance by lazy { GalmeNixLogs() }
    }
}
