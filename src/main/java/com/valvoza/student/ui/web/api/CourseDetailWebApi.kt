package com.valvoza.student.ui.web.api

import android.view.ViewGroup
import android.webkit.WebView
import component.bridge.callComponent

/** Calls of the "course-detail-web-ui" component (a course's rich-text detail in a WebView). */
object CourseDetailWebApi {
    private const val MODULE_NAME = "course-detail-web-ui"

    /** Shows [content] (rich text) in [webView]; a video in it goes full screen in [videoWrap]. */
    fun loadContent(videoWrap: ViewGroup, webView: WebView, content: String?) {
        callComponent(
            MODULE_NAME, "initCourseDetailsWebView",
            mapOf("videoWrap" to videoWrap, "webView" to webView, "orgContent" to content)
        )
    }
}
