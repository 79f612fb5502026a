/*
 * Exposes a CC component whose "initCourseDetailsWebView" action renders optional HTML into a
 * WebView through HtmlWebViewUtils. With hideSubLayoutCallback set, the call answers once the
 * content height is measured, carrying the overflow flag; otherwise it answers false right after
 * loading. Link clicks go to CourseDetailWebUtils through one of two UrlClickListener objects.
 */
package com.valvoza.student.ui.web

import android.view.ViewGroup
import android.webkit.WebView
import i.i0.b.i.call.param
import i.i0.b.i.call.sendFailure
import i.i0.b.i.call.sendSuccess
import app.log.logStack
import app.web.html.HtmlWebViewUtils
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.base.tools.ext.runCall

internal class CourseDetailWebComponent : IComponent {
    override fun getName(): String = "course-detail-web-ui"

    /**
     * Under the CC contract, returning true means the result is sent later through sendSuccess;
     * the catch branch has already sent its failure, so it returns false.
     */
    override fun onCall(cc: CC): Boolean {
        return when (cc.actionName) {
            "initCourseDetailsWebView" -> {
                try {
                    // A missing videoWrap or webView makes !! throw into the catch below, which
                    // reports it as a failure.
                    val videoWrap: ViewGroup = cc.param("videoWrap")!!
                    val webView: WebView = cc.param("webView")!!
                    val orgContent: String? = cc.param("orgContent")
                    // Absent flags default to false, which selects the loadRichText path.
                    val hideSubLayoutCallback: Boolean = cc.param("hideSubLayoutCallback") ?: false
                    val needLandscape: Boolean = cc.param("needLandscape") ?: false
                    cc.runCall {
                        if (hideSubLayoutCallback) {
                            HtmlWebViewUtils.loadRichTextWithHeightCheck(
                                videoWrap,
                                webView,
                                orgContent,
                                needLandscape,
                                OpenUrlCallback,
                                object : HtmlWebViewUtils.ContentHeightListener {
                                    override fun onHeightMeasured(heightOverflow: Boolean) {
                                        // The result waits for this callback, so this path answers
                                        // only after the measurement.
                                        cc.sendSuccess(heightOverflow)
                                    }
                                },
                            )
                        } else {
                            HtmlWebViewUtils.loadRichText(
                                videoWrap,
                                webView,
                                orgContent,
                                needLandscape,
                                FallbackUrlCallback,
                            )
                            cc.sendSuccess(false)
                        }
                    }
                } catch (e: Throwable) {
                    logStack(e)
                    cc.sendFailure(e.message)
                    return false
                }
                true
            }

            else -> false
        }
    }
}
