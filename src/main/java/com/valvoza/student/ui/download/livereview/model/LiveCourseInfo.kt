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
    val isDownloadable: Boolean
) : Serializable
