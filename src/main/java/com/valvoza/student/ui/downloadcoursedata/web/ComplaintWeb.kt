/*
 * Hosts a web view inside a caller-supplied layout and creates it only after the first successful
 * login. start() seeds the current URL and triggers login. Each successful login builds the view
 * once, wires URL interception and bridge callbacks, then syncs the token into it. Bridge events
 * can request another login, call syncNot, or report load progress. The progressDone latch is
 * shared by handleProgress, interceptUrl and onDestroy, and start() must run before any URL is
 * intercepted.
 */
package com.valvoza.student.ui.downloadcoursedata.web

import android.content.Intent
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import com.valvoza.app.core.ui.web.applyCommonWebPlugins
import com.valvoza.base.theme.ThemeHelper
import com.valvoza.base.tools.exception.ErrorToaster
import com.valvoza.shop.webcore.core.MerchantApp
import com.valvoza.shop.webcore.core.XEToken
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.bridge.JsCallbackResponse
import com.valvoza.student.ui.downloadcoursedata.R
import com.valvoza.student.ui.slive.liveroom.web.login.ComplantWebLoginController
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Registers itself as a lifecycle observer of the activity on construction, so resume and destroy
 * reach the web view without the activity forwarding them. progressListener may be replaced at any
 * time; each event reads the current value.
 */
class ComplaintWeb(
    val activity: ComponentActivity,
    private val appId: String,
    private val launchUrl: String,
    private val webLayout: ViewGroup,
    private val topIndicatorEnabled: Boolean = true,
    var progressListener: ProgressListener? = null,
    private val shouldShowLinkConfirmDialog: (String) -> Boolean = { false },
) : DefaultLifecycleObserver {

    interface ProgressListener {
        fun onProgress(value: Int) {}
        fun onComplete() {}
    }

    companion object {
        /**
         * Passed as the fourth argument of setSdkShopConfig, and only when the web view is first
         * created.
         */
        private const val allowedSchemes = "ValvoZaHelperApp;ValvozaNewLiveRoom;ValvozaNewLiveRoomV3;ValvozaAppV1;xeapp_v1"
    }

    // Null until a login succeeds, so every forwarding method below does nothing before then.
    private var webView: ValvoZaWeb? = null
    // Set by start(); interceptUrl reads it, so an interception before start() throws
    // UninitializedPropertyAccessException.
    private lateinit var currentUrl: String
    // Once a page reports 100 or more, later progress for that page is ignored until the URL
    // changes or the view is destroyed.
    private var progressDone = AtomicBoolean(false)
    private val loginController: ComplantWebLoginController by lazy { ComplantWebLoginController() }


    init {
        activity.lifecycle.addObserver(this)
    }


    // Reports page progress to the listener until the current page reaches 100.
    private fun handleProgress(value: String?) {
        // Swallows any exception, including one thrown by the listener's callbacks.
        runCatching {
            // Null or non-numeric text such as "abc" is dropped without notifying the listener.
            val progress = value?.toIntOrNull() ?: return
            if (progressDone.get()) return
            if (progress >= 100) {
                progressDone.set(true)
                progressListener?.onComplete()
            } else {
                // Negative values are clamped, so "-5" is reported as 0, while "150" takes the
                // completion branch above.
                progressListener?.onProgress(progress.coerceAtLeast(0))
            }
        }
    }


    private fun syncLogin(token: Pair<String, String>) {
        // Repeated logins, such as bridge type 2, reuse the existing view and only resync the
        // token below.
        if (webView == null) {
            MerchantApp.setSdkShopConfig(activity, appId, "", allowedSchemes, null)
            val indicatorColor = if (topIndicatorEnabled) {
                ThemeHelper.getColor(R.color.web_indicator_primary)
            } else {
                ThemeHelper.getColor(R.color.web_indicator_secondary)
            }
            val web = ValvoZaWeb.with(activity)
                .setWebParent(webLayout, ViewGroup.LayoutParams(-1, -1))
                .useDefaultUI()
                .useDefaultTopIndicator(indicatorColor, 2)
                .buildWeb()
                .loadUrl(launchUrl)
            web.setUrlInterceptListener(::interceptUrl)
            // Captures the local web rather than the nullable field, so callbacks never see null.
            web.setJsBridgeListener { type: Int, t: JsCallbackResponse ->
                handleJsCallback(web, type, t)
            }
            web.applyCommonWebPlugins(
                openPage = { title, url ->
                    ComplaintWebActivity.launch(activity, appId, url, title)
                }
            )
            webView = web
        }
        // Runs after every successful login, including the one that just created the view.
        webView?.sync(XEToken(token.first, token.second))
    }

    // Resets progress tracking whenever a different page is loaded.
    private fun interceptUrl(url: String): Boolean {
        if (!currentUrl.equals(url, true)) {
            progressDone.set(false)
            currentUrl = url
        }
        return false
    }

    private fun handleJsCallback(web: ValvoZaWeb, type: Int, value: JsCallbackResponse) {
        // Any other type code is ignored.
        when (type) {
            2 -> {
                login(false)
            }
            3 -> {
                web.syncNot()
            }
            7 -> {
                handleProgress(value.responseData)
            }
        }
    }

    private fun login(fromStart: Boolean) {
        // On failure a toast is shown and the view is left untouched, so a failed first login
        // leaves no web view at all.
        loginController.login(activity, appId, fromStart) { result ->
            result.onSuccess { syncLogin(it) }
            result.onFailure {
                Toast.makeText(activity, ErrorToaster.errorMessage(it), Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Returns this so construction and start can be chained.
    fun start(): ComplaintWeb {
        currentUrl = launchUrl
        login(fromStart = true)
        return this
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        webView?.onActivityResult(requestCode, resultCode, data)
    }

    fun dispatchKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        // A missing view yields null, which == true turns into false.
        return webView?.handlerKeyEvent(keyCode, event) == true
    }

    override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
        webView?.onDestroy()
        progressDone.set(false)
    }

    override fun onResume(owner: androidx.lifecycle.LifecycleOwner) {
        webView?.onResume()
    }

    // Intentionally left empty: pausing is not forwarded to the web view.
    override fun onPause(owner: androidx.lifecycle.LifecycleOwner) {
    }

    fun reload() {
        webView?.reload()
    }
}
