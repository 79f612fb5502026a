package com.valvoza.student.ui.downloadcoursedata.api.model

/** One material as the preview call takes it. */
data class DownloadItem(val id: String?, val title: String?, val type: Int, val appId: String, val url: String?, val size: Long)
