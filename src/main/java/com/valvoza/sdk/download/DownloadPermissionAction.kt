/*
 * Requests external-storage write permission through requestPermission, whose block reports true
 * to onResult, if set, then starts the course download.
 */
package com.valvoza.sdk.download

import android.Manifest
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.course.model.CourseInfo
import com.valvoza.merchant.core.ext.requestPermission
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * DownloadPermissionAction：请求写入权限后启动下载。
 */
internal class DownloadPermissionAction(
    private val manager: DownloadManager,
    private val activity: Activity,
    private val onResult: ((Boolean) -> Unit)?,
    private val courseInfo: CourseInfo,
) : () -> Unit {

    /**
     * Precondition: activity must be a FragmentActivity, or the cast throws.
     */
    override fun invoke() {
        (activity as FragmentActivity).requestPermission("没有文件写入权限，无法下载文件", arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onResult?.invoke(true)
            // Launched in GlobalScope, so the download is not cancelled with the activity.
            GlobalScope.launch { manager.startDownload(courseInfo) }
        }
    }
}
