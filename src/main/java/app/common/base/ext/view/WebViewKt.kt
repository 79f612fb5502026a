package app.common.base.ext.view

import android.webkit.WebView

/** Rich-text WebView settings: scripts and DOM storage on; until a page is loaded it shows the given HTML. */
fun WebView.setupWebView(content: () -> String?) {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    if (url == null) loadDataWithBaseURL(null, content().orEmpty(), "text/html", "utf-8", null)
}
