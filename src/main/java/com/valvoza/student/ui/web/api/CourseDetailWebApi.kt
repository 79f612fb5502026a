/*
 * Two routes put course rich text on screen. loadContent, and its aliases load and loadDetail,
 * send the views and raw content to another component by name in a CC call, and its result is not
 * read. show builds a CourseRichTextHelper over a layout and loads the text itself.
 */
package com.valvoza.student.ui.web.api

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import com.billy.cc.core.component.CC
import com.valvoza.student.ui.web.utils.CourseRichTextHelper

/** Course rich text: through the "course-detail-web-ui" component, or hosted by a CourseRichTextHelper. */
object CourseDetailWebApi {
    const val MODULE_NAME = "course-detail-web-ui"
    const val ACTION_INIT_COURSE_DETAILS_WEB_VIEW = "initCourseDetailsWebView"

    /**
     * The param keys and the module and action names must match what the receiving component
     * reads, and orgContent may be null.
     */
    fun loadContent(videoWrap: ViewGroup, webView: WebView, orgContent: String?) {
        CC.obtainBuilder(MODULE_NAME)
            .setActionName(ACTION_INIT_COURSE_DETAILS_WEB_VIEW)
            .addParam("videoWrap", videoWrap)
            .addParam("webView", webView)
            .addParam("orgContent", orgContent)
            .build()
            .call()
    }

    fun load(videoWrap: ViewGroup, webView: WebView, orgContent: String?) = loadContent(videoWrap, webView, orgContent)

    fun loadDetail(videoWrap: ViewGroup, webView: WebView, orgContent: String?) = loadContent(videoWrap, webView, orgContent)

    fun show(
        webViewLayout: ViewGroup, contentText: String?, lifecycleOwner: LifecycleOwner, imgVisible: Boolean,
        onPageHeightChange: ((Int, View) -> Unit)? = null
    ): CourseRichTextHelper = CourseRichTextHelper(webViewLayout, lifecycleOwner, onPageHeightChange = onPageHeightChange).apply {
        // copyEnabled is set before the content loads, and null text loads as an empty string.
        copyEnabled = imgVisible
        loadContent(contentText.orEmpty())
    }
}
