/*
 * Sets up a WebView for course rich text. Both public loaders go through load, which enables
 * JavaScript and installs two clients. One hands every link to the caller instead of navigating;
 * the other moves full-screen video into videoWrap. load then loads the content wrapped by html.
 * Only the height-check loader gets a report after the page loads. Each load replaces the web
 * view's clients.
 */
package app.web.html

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Loads course rich text into a WebView: links go to the caller, full-screen video plays in videoWrap. */
object HtmlWebViewUtils {

    interface UrlClickListener {
        fun onUrlIntercepted(url: String)
    }

    interface ContentHeightListener {
        fun onHeightMeasured(heightOverflow: Boolean)
    }

    fun loadRichText(videoWrap: ViewGroup, webView: WebView, orgContent: String?, needLandscape: Boolean, urlListener: UrlClickListener) {
        load(videoWrap, webView, orgContent, needLandscape, urlListener, null)
    }

    /** heightListener hears once a page has loaded whether its content is taller than the web view. */
    fun loadRichTextWithHeightCheck(
        videoWrap: ViewGroup, webView: WebView, orgContent: String?, needLandscape: Boolean,
        urlListener: UrlClickListener, heightListener: ContentHeightListener
    ) {
        load(videoWrap, webView, orgContent, needLandscape, urlListener, heightListener)
    }

    private fun load(
        videoWrap: ViewGroup, webView: WebView, orgContent: String?, needLandscape: Boolean,
        urlListener: UrlClickListener, heightListener: ContentHeightListener?
    ) {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Returning true cancels the WebView's own navigation, so a tapped link only reaches
            // urlListener.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                urlListener.onUrlIntercepted(request.url.toString())
                return true
            }

            // Older platforms call this String form instead, and it does the same.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                urlListener.onUrlIntercepted(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                heightListener ?: return
                // Posted so the check runs after the view has laid out the loaded content.
                // contentHeight is in CSS pixels, so it is scaled by density; for example, 600 ×
                // 2.0 = 1200 px in a 1000 px view reports overflow.
                view.post {
                    val contentPx = (view.contentHeight * view.resources.displayMetrics.density).toInt()
                    heightListener.onHeightMeasured(contentPx > view.height)
                }
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                // The full-screen video view fills videoWrap (-1 is MATCH_PARENT).
                videoWrap.addView(view, ViewGroup.LayoutParams(-1, -1))
                videoWrap.visibility = View.VISIBLE
                if (needLandscape) (videoWrap.context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            override fun onHideCustomView() {
                // Leaving full screen empties the wrap and restores portrait when landscape was
                // forced.
                videoWrap.removeAllViews()
                videoWrap.visibility = View.GONE
                if (needLandscape) (videoWrap.context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        // Null content loads as an empty body.
        webView.loadDataWithBaseURL(null, html(orgContent.orEmpty()), "text/html", "utf-8", null)
    }

    /**
     * Fits the page to the device width without zoom, scales images to that width, and pads the
     * body 15 px on each side.
     */
    fun html(content: String): String =
        "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
            "<style>img{max-width:100% !important;height:auto !important}body{margin:0;padding:0 15px;word-wrap:break-word}</style>" +
            "</head><body>$content</body></html>"
}
