/*
 * Hosts a web page inside webLayout that can only load after the user has logged in. start() calls
 * login(true), and on success syncToken builds the web view once, wires the URL interceptor, JS
 * bridge and common plugins, then pushes the token pair into it. Bridge code 2 triggers another
 * login, 3 calls syncNot, and 7 feeds page progress to the listener. loginInProgress makes
 * onComplete fire at most once per URL, and shouldInterceptUrl clears it when the URL changes.
 * release() and the lifecycle onDestroy tear down the same way and set released, so a late login
 * result does not rebuild the view.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.web

import com.valvoza.teacher.ui.galmenix.R

import android.content.Intent
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valvoza.app.core.ui.web.applyCommonWebPlugins
import com.valvoza.base.log.Logger
import com.valvoza.base.theme.ThemeHelper
import com.valvoza.base.tools.exception.ErrorToaster
import com.valvoza.shop.webcore.core.XEToken
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.MerchantApp
import com.valvoza.shop.webcore.core.bridge.JsCallbackResponse
import java.util.concurrent.atomic.AtomicBoolean

class RedpackWeb(
    val activity: ComponentActivity,
    private val appId: String,
    private val launchUrl: String,
    private val webLayout: ViewGroup,
    private val fullScreen: Boolean = false,
    var listener: RedpackWebListener? = null,
    private val shouldShowLinkConfirmDialog: (String) -> Boolean = { false },
    private val closePage: () -> Unit,
) : DefaultLifecycleObserver {

    /** Set once the page reports completion; cleared when the page URL changes. */
    private var loginInProgress = AtomicBoolean(false)

    private val loginController by lazy { RedpackWebLoginController() }

    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     *  Receives the progress the page reports through the js bridge
     */
    interface RedpackWebListener {
        fun onProgress(progress: Int) {}
        fun onComplete() {}
    }

    // The return inside runCatching leaves handleProgress when the string is null or not a number,
    // and runCatching also catches anything the listener throws. For example, "100" sets the flag
    // and calls onComplete, a later "50" is ignored until the URL changes, and "-5" is reported as
    // 0.
    private fun handleProgress(progressStr: String?) {
        runCatching {
            val progress = progressStr?.toIntOrNull() ?: return
            if (loginInProgress.get().not()) {
                if (progress >= 100) {
                    loginInProgress.set(true)
                    listener?.onComplete()
                } else {
                    listener?.onProgress(progress.coerceAtLeast(0))
                }
            }
        }
    }

    /**
     *  Creates the web view on first use, then syncs the login token into it
     */
    private fun syncToken(
        token: Pair<String, String>
    ) {
        // Only the first successful login builds the view; later logins just run the sync below on
        // the existing one.
        if (webView == null) {
            MerchantApp.setSdkShopConfig(activity, appId, "", whitelistApps, null)
            // The -1, -1 layout params are MATCH_PARENT for both width and height. The top
            // indicator color depends on fullScreen.
            val webView2 = ValvoZaWeb.with(activity)
                .setWebParent(webLayout, ViewGroup.LayoutParams(-1, -1))
                .useDefaultUI()
                .useDefaultTopIndicator(
                    if (fullScreen) ThemeHelper.getColor(
                        R.color.J0
                    ) else ThemeHelper.getColor(R.color.P9),
                    2
                )
                .buildWeb()
                .loadUrl(launchUrl)
            // The observer's onResume does nothing, so this call is the only onResume the web view
            // gets from this class.
            webView2.onResume()
            webView2.setUrlInterceptListener { u ->
              shouldInterceptUrl(u)
            }
            webView2.setJsBridgeListener { funId: Int, data: JsCallbackResponse ->
                onJsBridgeCall(webView2, funId, data) }

            webView2.applyCommonWebPlugins(closePage = closePage)

            webView = webView2
        }
        // The token is synced on every successful login, including the non-refresh logins that
        // bridge code 2 triggers.
        webView?.sync(XEToken(token.first, token.second))
    }

    // This reads the lateinit currentUrl, so it depends on start() having set it before the web
    // view exists.
    private fun shouldInterceptUrl(currentUrl: String): Boolean {
        Logger.log(message = currentUrl, tag = "demouserredpack")
        // once the url changes, we reset the completion flag to false
        if (this.currentUrl.equals(currentUrl, ignoreCase = true).not()) {
            Logger.log(
                message = currentUrl,
                tag = "demouserredpack, 横屏拦截---, currentUrl = ${this.currentUrl}, it = $currentUrl"
            )

            loginInProgress.set(false)
            this.currentUrl = currentUrl
        }
        // Returning false lets every URL load; the interceptor only tracks URL changes.
        return false
    }

    /**
     *  actions on js bridge calls: 2 logs in again, 3 reports a missing token, 7 reports progress
     */
    private fun onJsBridgeCall(webView: ValvoZaWeb, code: Int, data: JsCallbackResponse) {
        when (code) {
            2 -> {
                login(false)
            }
            3 -> {
                webView.syncNot()
            }
            7 -> {
                handleProgress(data.responseData)
            }
        }
    }

    /**
     *  login in order to get token (key, value)
     */
    private fun login(refresh: Boolean) {
        loginController.login(activity, appId, refresh) { result ->
            result.onSuccess {
                // The released check matters because the result can arrive after release() or
                // onDestroy has already cleared the web view.
                if (!released) syncToken(it)
            }
            result.onFailure {
                // ErrorToaster.message turns the failure from the login controller into the toast
                // text.
                Toast.makeText(activity, ErrorToaster.message(it), Toast.LENGTH_SHORT).show()
            }
        }
    }

    // This does the same as onDestroy. A second call finds webView null and only sets the flags
    // again.
    fun release() {
        Logger.log("web onDestroy：liveWeb:$webView", tag = "demouserRedpack")
        released = true
        webView?.onDestroy()
        webView = null
        loginInProgress.set(false)
        activity.lifecycle.removeObserver(this)
    }

    private var webView: ValvoZaWeb? = null

    // Set by release() and onDestroy so a login that finishes afterwards does not build a new web
    // view.
    private var released = false

    // start() sets this before the first login, and shouldInterceptUrl replaces it whenever a
    // different URL loads.
    private lateinit var currentUrl: String

    fun start(): RedpackWeb {
        // reset current URL
        currentUrl = launchUrl
        released = false
        login(true)
        return this
    }

    fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        webView?.onActivityResult(requestCode, resultCode, data)
    }

    fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        // When no web view exists yet, or after release, this returns false so the caller handles
        // the key itself.
        return webView?.handlerKeyEvent(keyCode, event) == true
    }

    /**
     * LifecycleObserver
     */
    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Logger.log("web onDestroy：liveWeb:$webView", tag = "demouserRedpack")
        released = true
        webView?.onDestroy()
        webView = null
        loginInProgress.set(false)
        activity.lifecycle.removeObserver(this)
    }

    companion object {
        /**
         * The whole semicolon-separated string is passed to MerchantApp.setSdkShopConfig when the
         * web view is first built.
         */
        private const val whitelistApps = "ValvoZaHelperApp;ValvozaNewLiveRoom;ValvozaNewLiveRoomV3"
    }
}
