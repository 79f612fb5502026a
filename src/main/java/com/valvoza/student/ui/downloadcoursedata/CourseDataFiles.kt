package com.valvoza.student.ui.downloadcoursedata

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import org.jetbrains.anko.startActivity

/** Opens a course file in the preview page. */
fun openCourseData(activity: Activity, type: Int, title: String?, id: String?, url: String?) =
    activity.startActivity<OnlinePreviewActivity>("type" to type, "title" to title, "id" to id, "url" to url)

/** Saves a course file to the public Download folder through the system's download manager. */
fun downloadCourseData(context: Context, url: String?) {
    val uri = Uri.parse(url)
    val request = DownloadManager.Request(uri).apply {
        setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment)
    }
    (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
}
