/*
 * Shows the merchant's web landing page in a WebView that the fragment creates itself and adds to
 * fl_container, and pull-to-refresh reloads the same URL. After each page finishes loading, a
 * script is injected so that every element with class index-bottom-box calls openCreateActivity on
 * the ShopJsBridge registered under jsInterfaceName. Finished loads and load errors both stop the
 * refresh indicator and switch the state view to content. hasLoaded records whether the last load
 * failed. onDestroy tears the WebView down and drops the reference.
 */
package com.valvoza.merchant.ui.shop.create

import android.annotation.TargetApi
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.merchant.ui.shop.R

class WebFragment : BaseLazyFragment() {

    /**
     * Null until initView runs with an attached activity, and null again after onDestroy; each use
     * goes through ?., so calls outside that window do nothing.
     */
    var webView: WebView? = null
    /**
     * Page scripts see ShopJsBridge as window.AndroidXE; injectCreateHandler receives this same
     * name, so the injected script reaches the bridge.
     */
    val jsInterfaceName = "AndroidXE"
    val landingUrl =
        "https://shop.example/landing_index_app?union_id=${BUserIdProvider.session.union_id}"
    /**
     * Set to false by either onReceivedError override, and back to true by the next
     * onPageFinished.
     */
    var hasLoaded = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_web
    }

    override fun initView(root: android.view.View) {
        super.initView(root)
        activity?.let {
            // The application context is used, so the WebView holds no reference to the activity.
            webView = WebView(it.applicationContext)
            requireView().findViewById<FrameLayout>(R.id.fl_container).addView(webView)
            configWebSettings()
        }
        // If the activity was null, webView is still null and these calls, including loadUrl, are
        // skipped.
        webView?.addJavascriptInterface(ShopJsBridge(activity), jsInterfaceName)
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                if (hasLoaded) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    stateViewContent()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    stateViewContent()
                    hasLoaded = true
                }
                // Runs after every finished load, including reloads and error pages, because each
                // new page starts without the onclick handlers attached earlier.
                injectCreateHandler(view, jsInterfaceName)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // On API 23 and above, the request-based overload handles errors, and its super
                // call can reach this method, so returning here keeps one error from being handled
                // twice.
                if (Build.VERSION.SDK_INT >= 23) {
                    return
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                stateViewContent()
                hasLoaded = false
            }

            @TargetApi(23)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // This overload also fires for failed subresources, so a single failing image or
                // script stops the refresh and sets hasLoaded to false.
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                stateViewContent()
                hasLoaded = false
            }
        }
        webView?.loadUrl(landingUrl)
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setEnableLoadMore(false)
        // Each pull reloads landingUrl; the indicator is stopped later by onPageFinished or
        // onReceivedError.
        refreshLayout.setOnRefreshListener { reloadUrl(this, it) }
    }

    /**
     * Builds a javascript: URL in which the method parameter is the interface name, not a function
     * name. With "AndroidXE", each matching element's click runs
     * window.AndroidXE.openCreateActivity().
     */
    fun injectCreateHandler(view: WebView, method: String) {
        //在js中拿到按钮后添加跳转的点击事件
        val insertClick = ("javascript:(function(){"
                + "var imgs=document.getElementsByClassName(\"index-bottom-box\");"
                + "for(var i=0;i<imgs.length;i++){imgs[i].pos = i;"
                + "imgs[i].onclick=function(){"
                + "window." + method + ".openCreateActivity();" +
                "}}})()")

        // Loading a javascript: URL runs the script inside the current page without navigating
        // away from it.
        view.loadUrl(insertClick)
    }

    private fun configWebSettings() {
        webView?.settings?.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // File URLs may not read other files or other origins, even though allowFileAccess
                // below is on.
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }
            allowFileAccess = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            } else {
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mediaPlaybackRequiresUserGesture = false
            }
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(false)
            builtInZoomControls = false
            loadsImagesAutomatically = true
            blockNetworkImage = false
            databaseEnabled = true
            setAppCacheEnabled(true)
            setSupportMultipleWindows(false)
            setNeedInitialFocus(true)
            defaultTextEncodingName = "utf-8"
            defaultFontSize = 16
            minimumFontSize = 12
            setGeolocationEnabled(false)
            domStorageEnabled = true
            savePassword = false
            // LOAD_NO_CACHE makes every load, refresh and retry go to the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webView?.isVerticalScrollBarEnabled = false
        webView?.overScrollMode = WebView.OVER_SCROLL_NEVER
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.apply {
            loadUrl("about:blank")
            // The WebView is detached from its parent before destroy(), so the view tree no longer
            // holds the destroyed view.
            parent?.let {
                (it as ViewGroup).removeView(this)
            }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            clearCache(true)
            removeAllViewsInLayout()
            removeAllViews()
            webChromeClient = null
            destroy()
        }
        // After this, any later ?. call, such as a refresh callback, does nothing.
        webView = null
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // The URL is rebuilt here instead of using landingUrl, so union_id is read from the
        // session at retry time.
        webView?.loadUrl("https://shop.example/landing_index_app?union_id=${BUserIdProvider.session.union_id}")
    }

    companion object {
        private fun reloadUrl(fragment: WebFragment, refreshLayout: RefreshLayout) {
            fragment.webView?.loadUrl(fragment.landingUrl)
        }
    }

}
