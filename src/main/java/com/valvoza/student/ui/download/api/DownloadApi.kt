package com.valvoza.student.ui.download.api

import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.student.ui.download.livereview.DownloadLiveReviewActivity
import com.valvoza.student.ui.download.livereview.model.LiveCourseInfo
import component.bridge.callAction

object DownloadApi {
    fun openDownloads() = callAction("download-ui", "jump_download_center")

    /** Replays a downloaded live lesson from its stored url (the replay page takes no speed, seek or parent settings). */
    fun jumpToDownloadedLive(
        appId: String, cUserId: String?, contentAppId: String?, resourceId: String, resourceType: Int, parentId: String?,
        topParentId: String?, topParentType: Int?, title: String, url: String, canSpeed: Boolean, canSeek: Boolean,
        image: String, isSecondLevel: Boolean
    ) {
        val activity = ActivityUtils.getTopActivity() ?: return
        DownloadLiveReviewActivity.start(activity, LiveCourseInfo(resourceId, appId, resourceId, resourceId, url, title, image, true, false))
    }
}
