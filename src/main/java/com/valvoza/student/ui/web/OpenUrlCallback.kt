/*
 * Forwards each URL intercepted on the height-checked loading path to
 * CourseDetailWebUtils.judgeLoadUrl for routing.
 */
package com.valvoza.student.ui.web

import app.web.html.HtmlWebViewUtils
import com.valvoza.student.ui.web.utils.CourseDetailWebUtils

internal object OpenUrlCallback : HtmlWebViewUtils.UrlClickListener {
    override fun onUrlIntercepted(url: String) {
        CourseDetailWebUtils.judgeLoadUrl(url)
    }
}
