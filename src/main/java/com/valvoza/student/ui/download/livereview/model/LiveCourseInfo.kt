package com.valvoza.student.ui.download.livereview.model

import java.io.Serializable

/** The downloaded live lesson the live review screen replays. */
data class LiveCourseInfo(
    val courseId: String,
    val shopId: String,
    val resourceId: String,
    val liveRoomId: String,
    val liveCourseUrl: String,
    val title: String,
    val coverUrl: String,
    val isReviewable: Boolean,
    val isDownloadable: Boolean,
    val canSeek: Boolean = true
) : Serializable {
    /** The lesson's url; the download manager hands out its downloaded file. */
    val playUrl get() = liveCourseUrl
    val appId get() = shopId
    val productId get() = courseId

    fun isFastForwardAllowed() = canSeek

    fun isCompleted() = false
}
