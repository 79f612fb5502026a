package com.valvoza.sdk.download.model

import app.course.model.CourseInfo

/** One resolution of the playing video that the video page offers to download: the record it becomes. */
class DownloadCourseModel(val courseInfo: CourseInfo, private val resolution: DownloadInfo.VideoResolution) {
    fun getResourceId() = courseInfo.resId
    fun getAlbumId() = courseInfo.parentId
    fun getColumnId() = courseInfo.topParentId
    fun getCourseKey() = courseInfo.downloadUrl
    fun getTitle() = courseInfo.resTitle
    fun getResolution() = resolution
    fun getFileSize() = courseInfo.mediaSize

    override fun toString() = "$resolution $courseInfo"
}
