package com.valvoza.student.ui.downloadcoursedata.api

import component.bridge.callAction

/** The calls into CC `XSUI:download-coursedata-ui`: the complaint page and a material's online preview. */
object DownloadCourseDataApi {
    private const val MODULE = "XSUI:download-coursedata-ui"

    /** Opens the complaint page [launchUrl] for the shop [appId]. */
    fun startSectionDownload(appId: String, launchUrl: String, title: String) =
        callAction(MODULE, "jumpComplaintWebActivity", mapOf("appId" to appId, "launchUrl" to launchUrl, "title" to title))

    /** Opens the preview page of one material. */
    fun startItemDownload(id: String?, appId: String, type: Int, url: String?, size: Long) =
        callAction(MODULE, "jumpOnlinePreviewActivity", mapOf("id" to id, "appId" to appId, "type" to type, "url" to url, "size" to size))
}
