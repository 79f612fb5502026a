/*
 * Wraps a ValvoZaWeb placed inside the given parent view, loading the launch URL during
 * construction. Page events go through a DelegatingWebViewClient whose delegate receives the app
 * environment's reporter. The instance observes the activity's lifecycle and forwards resume and
 * destroy to the web view.
 */
package com.valvoza.app.ui.common.web.valvoza

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valvoza.app.sdk.xiaoeweb.compat.DelegatingWebViewClient
import com.valvoza.app.sdk.xiaoeweb.compat.WebViewClientDelegate
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.shop.webcore.core.ValvoZaWeb

class ValvozaWeb(
    activity: ComponentActivity,
    webParent: ViewGroup,
    launchUrl: String,
) : DefaultLifecycleObserver {

    private val webView: ValvoZaWeb

    init {
        val delegate = WebViewClientDelegate(AppEnvironment.reporter())

        webView = ValvoZaWeb.with(activity)
            .setWebViewClient(DelegatingWebViewClient(delegate))
            .setWebParent(webParent)
            .useDefaultUI()
            .useDefaultTopIndicator()
            .buildWeb()
            .loadUrl(launchUrl)

        // Registering here means the owning activity never has to forward lifecycle calls itself.
        activity.lifecycle.addObserver(this)
    }

    fun handleBackPress(): Boolean {
        // Returns false without calling handlerBack when there is no history, letting the caller
        // use its own back behavior.
        return if (webView.canGoBack()) webView.handlerBack() else false
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        webView.onResume()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        webView.onDestroy()
    }
}
