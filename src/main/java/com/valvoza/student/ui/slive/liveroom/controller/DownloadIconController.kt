package com.valvoza.student.ui.slive.liveroom.controller

import app.course.model.CourseInfo

/** A download icon of the live room: shown or hidden, told the course, and what a tap must check first. */
interface DownloadIconController {
    fun setInterceptDownload(interceptor: () -> Boolean)
    fun setOnPurchaseCallback(callback: (() -> Unit)?)
    fun updateCourseInfo(courseInfo: CourseInfo?)
    fun updateDownloadIcon(show: Boolean)
}
