package com.valvoza.student.ui.slive.liveroom.web

import android.content.Intent
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.util.exception.friendlyMessage
import com.valvoza.app.sdk.xiaoeweb.ValvoZaWebSdk
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.XEToken
import com.valvoza.student.ui.slive.liveroom.web.login.SLiveRoomWebLoginController
import com.valvoza.student.ui.slive.liveroom.web.plugins.SLiveRoomWebPlugin

/**
 * The live room's web page: signs in to the shop's H5 account, then builds the web view with the
 * room's JS handlers and loads the room.
 */
class SLiveRoomWeb(
    private val activity: ComponentActivity,
    private val appId: String,
    private val url: String,
    private val webLayout: ViewGroup,
    private val webPlugin: SLiveRoomWebPlugin
) : DefaultLifecycleObserver {

    private var web: ValvoZaWeb? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    fun load() {
        SLiveRoomWebLoginController().login(activity, appId) {
            onSuccess { sync(it) }
            onFailure { Toast.makeText(activity, it.friendlyMessage(), Toast.LENGTH_SHORT).show() }
        }
    }

    // The web view is built on the first sign-in, with the handlers registered before the page loads.
    private fun sync(token: Pair<String, String>) {
        val current = web ?: ValvoZaWeb.with(activity)
            .setWebParent(webLayout, ViewGroup.LayoutParams(-1, -1))
            .useDefaultUI()
            .buildWeb()
            .also {
                ValvoZaWebSdk.initSdk(appId)
                webPlugin.applyTo(it)
                it.loadUrl(url)
                web = it
            }
        current.sync(XEToken(token.first, token.second))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        web?.onActivityResult(requestCode, resultCode, data)
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = web?.handlerKeyEvent(keyCode, event) == true

    override fun onDestroy(owner: LifecycleOwner) {
        web?.onDestroy()
    }
}
