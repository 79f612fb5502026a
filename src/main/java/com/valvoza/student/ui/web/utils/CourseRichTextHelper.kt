/*
 * Course rich text is wrapped in a fixed HTML page and loaded into a fresh ValvoZaWeb placed in
 * webViewLayout. loadContent tears down any previous web view and builds a new one. It then wires
 * URL interception, load listeners that report page height and emptiness, a long-press guard tied
 * to copyEnabled, and common plugins, and finally hands the view to onWebReady. The helper
 * observes lifecycleOwner from the moment it is constructed and destroys the current web view when
 * the owner is destroyed. copyEnabled is read both when the HTML is built and on each long press.
 */
package com.valvoza.student.ui.web.utils

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.valvoza.app.core.ui.web.applyCommonWebPlugins
import app.ext2.setLongClickConsumer
import app.ext2.showToast
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.webclient.webviewclient.UrlInterceptListener

/**
 * Hosts course rich text in a ValvoZaWeb inside webViewLayout, tied to lifecycleOwner's lifecycle.
 * onPageHeightChange gets the content height and the view once a page has fully loaded.
 * onContentEmptyChange tells whether the page is near-empty. onWebReady receives the new ValvoZaWeb
 * after each load.
 */
class CourseRichTextHelper(
    private val webViewLayout: ViewGroup,
    private val lifecycleOwner: LifecycleOwner,
    private val onContentEmptyChange: ((Boolean) -> Unit)? = null,
    private val onPageHeightChange: ((Int, View) -> Unit)? = null,
    private val onWebReady: ((Any?) -> Unit)? = null
) : DefaultLifecycleObserver {

    /**
     * This is null until the first loadContent that gets past the top-activity check. Each later
     * load replaces it, so at most one instance is held at a time.
     */
    private var webView: ValvoZaWeb? = null

    /**
     * buildHtml reads this flag, so it must be set before loadContent for the image-click script
     * to be included in the page. The long-press guard reads the current value at each press, so
     * changing it later affects only the guard.
     */
    var copyEnabled: Boolean = false

    /**
     * Registering the observer here means onDestroy fires without any further setup. It also means
     * constructing the helper is enough to tie it to the owner's lifecycle.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Claims every non-null URL by returning true and opens it through
     * CourseDetailWebUtils.judgeLoadUrl instead of navigating in place. A null URL is left to default
     * handling.
     */
    class UrlInterceptor : UrlInterceptListener {
        override fun shouldOverrideUrlLoading(url: String?): Boolean {
            url ?: return false
            CourseDetailWebUtils.judgeLoadUrl(url)
            return true
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so empty content yields "" with no page
     * wrapper. Any other content is inserted as-is, with no escaping, inside a fixed head with
     * reset styles and four nested divs, so markup in it becomes part of the page. With
     * copyEnabled true, the tail closes the divs and adds a script. That script collects every img
     * src into one array and makes a click on image i call
     * window.imagelistener.previewImages(array, i); the page expects that object to exist. With
     * copyEnabled false, the tail only closes the divs and the body, with no script.
     */
    private fun String.buildHtml(): String {
        return if (TextUtils.isEmpty(this)) {
            ""
        } else {
            "\n" +
                    "<!DOCTYPE html>\n" +
                    "<html lang=\"zh-cn\">\n" +
                    "\n" +
                    "<head>\n" +
                    "    <meta charset=\"UTF-8\">\n" +
                    "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable = no\">\n" +
                    "    <style media=\"screen\">\n" +
                    "    * {\n" +
                    "        padding: 0;\n" +
                    "        max-width: 100% !important;\n" +
                    "        box-sizing: border-box !important;\n" +
                    "        -webkit-box-sizing: border-box !important;\n" +
                    "        word-wrap: break-word !important;\n" +
                    "        white-space: normal !important;\n" +
                    "        text-underline-position: under;\n" +
                    "    }\n" +
                    "\n" +
                    "    *[dir=\"rtl\"] {\n" +
                    "        text-align: initial;\n" +
                    "    }\n" +
                    "\n" +
                    "    *:not(table) {\n" +
                    "        margin: 0;\n" +
                    "    }\n" +
                    "\n" +
                    "    html {\n" +
                    "        -ms-text-size-adjust: 100%;\n" +
                    "        -webkit-text-size-adjust: 100%;\n" +
                    "        line-height: 1.6;\n" +
                    "        background: #FFF;\n" +
                    "        height: 100%;\n" +
                    "    }\n" +
                    "\n" +
                    "    body {\n" +
                    "        -webkit-touch-callout: none;\n" +
                    "        position: absolute;\n" +
                    "        width: 100%;\n" +
                    "        height: 100%;\n" +
                    "        margin: 0;\n" +
                    "        padding-left: 15px;\n" +
                    "        padding-right: 15px;\n" +
                    "        font-size: 16px;\n" +
                    "        overflow-x: hidden;\n" +
                    "        font-family: PingFang SC, Helvetica, Arial, Roboto, sans-serif;\n" +
                    "        background-color: #FFF;\n" +
                    "        line-height: normal;\n" +
                    "        visibility: visible;\n" +
                    "        letter-spacing: normal;\n" +
                    "        word-spacing: normal;\n" +
                    "        white-space: normal;\n" +
                    "        color: unset;\n" +
                    "        font-style: unset;\n" +
                    "        font-variant: unset;\n" +
                    "        font-weight: unset;\n" +
                    "        text-decoration: unset;\n" +
                    "        text-transform: none;\n" +
                    "        direction: ltr;\n" +
                    "        text-indent: 0;\n" +
                    "        text-align: left;\n" +
                    "    }\n" +
                    "\n" +
                    "    ::-webkit-scrollbar {\n" +
                    "        width: 8px;\n" +
                    "        height: 10px;\n" +
                    "        background-color: rgba(0, 0, 0, 0);\n" +
                    "    }\n" +
                    "\n" +
                    "    ::-webkit-scrollbar-thumb {\n" +
                    "        border-radius: 6px;\n" +
                    "        background-color: rgba(0, 0, 0, 0.2);\n" +
                    "        transition: all 0.4s ease;\n" +
                    "        -moz-transition: all 0.4s ease;\n" +
                    "        /* Firefox 4 */\n" +
                    "        -webkit-transition: all 0.4s ease;\n" +
                    "        /* Safari 和 Chrome */\n" +
                    "        -o-transition: all 0.4s ease;\n" +
                    "        /* Opera */\n" +
                    "    }\n" +
                    "\n" +
                    "    ::-webkit-scrollbar-thumb:hover {\n" +
                    "        border-radius: 6px;\n" +
                    "        background-color: rgba(0, 0, 0, 0.4);\n" +
                    "        transition: all 0.4s ease;\n" +
                    "        -moz-transition: all 0.4s ease;\n" +
                    "        /* Firefox 4 */\n" +
                    "        -webkit-transition: all 0.4s ease;\n" +
                    "        /* Safari 和 Chrome */\n" +
                    "        -o-transition: all 0.4s ease;\n" +
                    "        /* Opera */\n" +
                    "    }\n" +
                    "\n" +
                    "    ::-webkit-scrollbar-track {\n" +
                    "        background-color: rgba(0, 0, 0, .1);\n" +
                    "    }\n" +
                    "\n" +
                    "    ::-webkit-input-placeholder {\n" +
                    "        color: #ddd;\n" +
                    "    }\n" +
                    "\n" +
                    "    .edui-editor-bottombar {\n" +
                    "        display: none;\n" +
                    "    }\n" +
                    "\n" +
                    "    #edui1_imagescale {\n" +
                    "        display: none !important;\n" +
                    "    }\n" +
                    "\n" +
                    "    .newTitlePosition {\n" +
                    "        position: fixed;\n" +
                    "        top: 0px;\n" +
                    "        left: 0px;\n" +
                    "        z-index: 9999;\n" +
                    "        padding: 1px 3px;\n" +
                    "        border: 1px solid #000000;\n" +
                    "        background-color: #ffffff;\n" +
                    "        font-size: 12px;\n" +
                    "        color: #000000;\n" +
                    "    }\n" +
                    "\n" +
                    "    i,\n" +
                    "    em {\n" +
                    "        font-style: italic;\n" +
                    "    }\n" +
                    "\n" +
                    "    u {\n" +
                    "        text-decoration: underline;\n" +
                    "    }\n" +
                    "\n" +
                    "    p {\n" +
                    "        margin: 4px 0;\n" +
                    "    }\n" +
                    "\n" +
                    "    ol {\n" +
                    "        list-style-type: decimal;\n" +
                    "    }\n" +
                    "\n" +
                    "    ul {\n" +
                    "        list-style-type: disc;\n" +
                    "    }\n" +
                    "\n" +
                    "    li {\n" +
                    "        list-style-type: inherit;\n" +
                    "    }\n" +
                    "\n" +
                    "    a,\n" +
                    "    button {\n" +
                    "        cursor: pointer;\n" +
                    "    }\n" +
                    "\n" +
                    "    a {\n" +
                    "        color: #1472FF;\n" +
                    "    }\n" +
                    "\n" +
                    "    pre {\n" +
                    "        overflow-x: auto;\n" +
                    "    }\n" +
                    "\n" +
                    "    blockquote {\n" +
                    "        margin: 0;\n" +
                    "        padding-left: 10px;\n" +
                    "        border-left: 3px solid #dbdbdb;\n" +
                    "    }\n" +
                    "\n" +
                    "    a {\n" +
                    "        word-wrap: break-word;\n" +
                    "        word-break: normal;\n" +
                    "    }\n" +
                    "\n" +
                    "    img {\n" +
                    "        height: auto !important;\n" +
                    "        vertical-align: middle !important;\n" +
                    "    }\n" +
                    "\n" +
                    "    h1 {\n" +
                    "        font-size: 32px;\n" +
                    "        margin: 0.67em 0;\n" +
                    "    }\n" +
                    "\n" +
                    "    h2 {\n" +
                    "        font-size: 24px;\n" +
                    "        margin: 0.75em 0;\n" +
                    "    }\n" +
                    "\n" +
                    "    h3 {\n" +
                    "        font-size: 18px;\n" +
                    "        margin: 0.83em 0;\n" +
                    "    }\n" +
                    "\n" +
                    "    h4 {\n" +
                    "        font-size: 16px;\n" +
                    "        margin: 1.12em 0;\n" +
                    "    }\n" +
                    "\n" +
                    "    h5 {\n" +
                    "        font-size: 13px;\n" +
                    "        margin: 1.5em 0;\n" +
                    "    }\n" +
                    "\n" +
                    "    h6 {\n" +
                    "        font-size: 12px;\n" +
                    "        margin: 1.67em 0;\n" +
                    "    }\n" +
                    "\n" +
                    "    h1,\n" +
                    "    h2,\n" +
                    "    h3,\n" +
                    "    h4,\n" +
                    "    h5,\n" +
                    "    h6,\n" +
                    "    b,\n" +
                    "    strong {\n" +
                    "        font-weight: bolder;\n" +
                    "    }\n" +
                    "\n" +
                    "    table {\n" +
                    "        border-collapse: collapse;\n" +
                    "        display: table;\n" +
                    "        word-break: break-all;\n" +
                    "    }\n" +
                    "\n" +
                    "    th,\n" +
                    "    td {\n" +
                    "        border: 1px solid #ddd;\n" +
                    "        padding: 5px 10px;\n" +
                    "        border-collapse: collapse;\n" +
                    "        display: table-cell;\n" +
                    "    }\n" +
                    "\n" +
                    "    hr {\n" +
                    "        display: block;\n" +
                    "        -webkit-margin-before: 0.5em;\n" +
                    "        -webkit-margin-after: 0.5em;\n" +
                    "        -webkit-margin-start: auto;\n" +
                    "        -webkit-margin-end: auto;\n" +
                    "        border-style: inset;\n" +
                    "        border-top-style: inset;\n" +
                    "        border-right-style: inset;\n" +
                    "        border-bottom-style: inset;\n" +
                    "        border-left-style: inset;\n" +
                    "        border-width: 1px;\n" +
                    "    }\n" +
                    "\n" +
                    "    .vote_area {\n" +
                    "        display: block;\n" +
                    "    }\n" +
                    "\n" +
                    "    .vote_iframe {\n" +
                    "        background-color: transparent;\n" +
                    "        border: 0 none;\n" +
                    "        height: 100%;\n" +
                    "    }\n" +
                    "\n" +
                    "    .valvoza-iframe-video,\n" +
                    "    .valvoza-iframe-outside {\n" +
                    "        height: calc((100vw - 0.64rem) * 0.5625);\n" +
                    "        max-height: 320px;\n" +
                    "    }\n" +
                    "\n" +
                    "    #initContent {\n" +
                    "        color: #B2B2B2;\n" +
                    "    }\n" +
                    "    <link rel=\"stylesheet\" href=\"https://static-resource.cdn.example/cnpm/pro/basic-editor/1.0.31/static/themes/css/iframe.css\" />\n" +
                    "    </style>\n" +
                    "</head>\n" +
                    "\n" +
                    "<body>\n" +
                    "    <div class=\"app-container\">\n" +
                    "        <div>\n" +
                    "            <div class=\"image-text-box t2\">\n" +
                    "                <div class=\"detail_div\">        \n" +
                    "        \n" +
                    "    " +
                    this + if (copyEnabled)
                "</div></div></div></div>" +
                        "<script>" +
                        "        var objs = document.getElementsByTagName(\"img\");" +
                        "        var array = new Array();" +
                        "        for (var j = 0; j < objs.length; j++) {" +
                        "            array[j] = objs[j].getAttribute('src')" +
                        "        }" +
                        "        for (let i = 0; i < objs.length; i++) {" +
                        "            objs[i].onclick = function () {" +
                        "                window.imagelistener.previewImages(array, i);" +
                        "            }" +
                        "        }" +
                        "    </script>" +
                        "</body>" +
                        "</html>"
            else
                "\n" +
                        "                </div>\n" +
                        "            </div>\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "</body>\n" +
                        "    "
        }
    }

    /**
     * The order matters: tear down the old view, build and load the new one, then attach listeners
     * and plugins, then report through onWebReady. onWebReady therefore receives a view that
     * already has all its handlers.
     */
    fun loadContent(orgContent: String) {
        // Nothing loads while the top activity is null, because that value is the context passed to
        // ValvoZaWeb.with whenever lifecycleOwner is not an Activity.
        if (ActivityUtils.getTopActivity() == null) {
            return
        }
        // The old view is detached and then paused and destroyed before the new one is built.
        // removeAllViews clears every child of webViewLayout, not only the web view.
        if (webView != null) {
            webViewLayout.removeAllViews()
            webView?.onPause()
            webView?.onDestroy()
            webView = null
        }
        // LayoutParams(-1, -1) is MATCH_PARENT for both width and height, and the view is inserted
        // at index 0 of webViewLayout. When lifecycleOwner is an Activity, that Activity is used
        // as the context; otherwise the current top activity is used.
        webView = ValvoZaWeb.with(if (lifecycleOwner is Activity) lifecycleOwner else ActivityUtils.getTopActivity()).setWebParent(webViewLayout, LinearLayout.LayoutParams(-1, -1), 0).useDefaultUI().colseTopIndicator().buildWeb().loadDataWithBaseUrl(
            orgContent.buildHtml()
        )
        // Each load gets its own new interceptor, because the previous web view was destroyed
        // along with its listener.
        webView?.setUrlInterceptListener(UrlInterceptor())
        webView?.setPageLoadStateListener(object : com.valvoza.shop.webcore.core.webclient.webviewclient.PageLoadStateListener {
            override fun onPageFinishedAndroid(view: WebView?, url: String?) {
                // The height is reported only when progress has reached 100, so partial finishes
                // are ignored. On this Android path only onPageHeightChange is called;
                // onContentEmptyChange is not.
                if (view!!.progress < 100) {
                    return
                }
                // 获取网页高度
                view.post {
                    // Posting to the view defers the read of contentHeight until after the current
                    // message, once layout has had a chance to run.
                    onPageHeightChange?.invoke(view.contentHeight, view)
                }
            }

            override fun onPageFinishedX5(view: com.tencent.smtt.sdk.WebView?, url: String?) {
                if (view!!.progress < 100) {
                    return
                }
                // 获取网页高度
                view.post {
                    onPageHeightChange?.invoke(view.contentHeight, view)
                    // The page counts as empty only when its height is above 0 and at most 60 dp
                    // converted to pixels. For example, at density 3 the limit is 180: a height of
                    // 150 reports true, while 0 or 200 reports false. A height of exactly 0 is
                    // treated as not empty.
                    if (view.contentHeight > 0 && view.contentHeight <= ConvertUtils.dp2px(60.0f)) {
                        onContentEmptyChange?.invoke(true)
                    } else {
                        onContentEmptyChange?.invoke(false)
                    }
                }
            }

            override fun onPageStartedAndroid(view: WebView?, url: String?) {
                // Any page start other than about:blank is stopped, stepped back, and handed to
                // CourseDetailWebUtils.judgeLoadUrl, so the rich text page stays shown. Null and
                // about:blank load normally.
                if (url != null && url != "about:blank") {
                    view?.stopLoading()
                    view?.goBack()
                    CourseDetailWebUtils.judgeLoadUrl(url)
                }
            }

            // This applies the same stop, step back and hand-off as onPageStartedAndroid, for the
            // X5 engine's view.
            override fun onPageStartedX5(view: com.tencent.smtt.sdk.WebView?, url: String?) {
                if (url != null && url != "about:blank") {
                    view?.stopLoading()
                    view?.goBack()
                    CourseDetailWebUtils.judgeLoadUrl(url)
                }
            }
        })

        // The lambda's result is !copyEnabled. With copying off, it shows the toast and returns
        // true; with copying on, it returns false and shows no toast.
        webView?.realWebView?.setLongClickConsumer {
            if (!copyEnabled) {
                "涉及知识产权，不可复制".showToast()
            }
            !copyEnabled
        }
        webView?.applyCommonWebPlugins()
        // The value passed is the ValvoZaWeb itself, typed as Any?.
        onWebReady?.invoke(webView)
    }

    /**
     * The observer removes itself so it is not called again, then destroys the current web view.
     * The webView field is not cleared, and webViewLayout keeps its children.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycleOwner.lifecycle.removeObserver(this)
        webView?.onDestroy()
    }

    /**
     * This only defers to the default no-op, so pausing the owner does not pause the web view
     * here; the same holds for onResume below.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }
}
