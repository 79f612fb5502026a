/*
 * Forwards web view page and load-error callbacks to upload reporting. Page start and finish go to
 * WebCompatHelper.reportPageState only when reportEnabled is set. The three error callbacks always
 * build a JSON object and send it through report, which uploads it under the "WebView" tag on a
 * background coroutine.
 */
package com.valvoza.app.sdk.xiaoeweb.compat

import android.graphics.Bitmap
import com.valvoza.base.log.XEUploader
import com.valvoza.base.tools.coroutine.createIoScope
import com.valvoza.base.tools.coroutine.launchIoCatching
import com.valvoza.base.tools.json.newJsonObject
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.webview.ICustomWebView
import org.json.JSONObject

/**
 * apm-webview
 */
class WebViewClientDelegate(private val reportEnabled: Boolean) {

    /**
     * Launches the upload on a fresh scope from createIoScope, so callers return without waiting
     * for it.
     */
    private fun report(content: String) {
        createIoScope().launchIoCatching {
            XEUploader.upload(content, "WebView")
        }
    }

    /**
     * Serializes the object to a string so both overloads share one upload path.
     */
    private fun report(json: JSONObject) = report(json.toString())

    fun onPageFinished(webView: ICustomWebView<*>?, url: String?) {
        if (reportEnabled) {
            WebCompatHelper.reportPageState("finished", webView)
        }
    }

    fun onPageStarted(webView: ICustomWebView<*>?, url: String?, favicon: Bitmap?) {
        if (reportEnabled) {
            WebCompatHelper.reportPageState("started", webView)
        }
    }

    fun onReceivedError(
        type: ValvoZaWeb.WebViewType,
        request: WebResourceRequest2?,
        error: WebResourceError2?
    ) {
        // A null request or error still produces a report; the matching values are passed as null.
        report(
            newJsonObject(
                "type" to type,
                "url" to request?.run { getUrl(this) },
                "errorCode" to error?.errorCode,
                "errorDesc" to error?.errorDescription
            )
        )
    }

    fun onReceivedHttpError(
        type: ValvoZaWeb.WebViewType,
        request: WebResourceRequest2?,
        response: WebResourceResponse?
    ) {
        report(
            newJsonObject(
                "type" to type,
                "url" to request?.run { getUrl(this) },
                "statusCode" to response?.statusCode,
                "reasonPhrase" to response?.reasonPhrase,
            )
        )
    }

    fun onReceivedSslError(
        type: ValvoZaWeb.WebViewType,
        sslError: SslErrorInfo?,
    ) {
        // Only the URL and the primary error code are taken from sslError, and both are null when
        // sslError is null.
        report(
            newJsonObject(
                "type" to type,
                "url" to sslError?.url,
                "primaryError" to sslError?.primaryError
            )
        )
    }
}
