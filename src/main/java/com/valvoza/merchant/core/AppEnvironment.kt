package com.valvoza.merchant.core

import android.app.Application
import android.content.Context
import app.ext2.toastText
import org.json.JSONObject

/**
 * The environment the app runs in: its settings come from assets/environment/<name>.json, and
 * the setting valvoza.server, where it is set, points the server address at another host.
 */
object AppEnvironment {
    val instance get() = this

    lateinit var envParams: JSONObject
        private set

    private var debuggable = false

    /** The environment's name ("dev", "alpha", or the release's). */
    var env: String = ""
        private set

    val baseUrl: String
        get() = System.getProperty("valvoza.server") ?: envParams.getString("baseUrl")

    val channel: String
        get() = envParams.optString("channel")

    fun init(app: Application, environment: String, debuggable: Boolean, agreedPrivacy: Boolean) {
        this.debuggable = debuggable
        env = environment
        val text = app.assets.open("environment/$environment.json").bufferedReader().use { it.readText() }
        envParams = JSONObject(text).put("isAgreedPrivacy", agreedPrivacy)
        System.getProperty("valvoza.server")?.let { server ->
            envParams.keys().asSequence().filter { it.endsWith("BaseUrl") }.toList().forEach { envParams.put(it, server) }
        }
    }

    fun setup(app: Application, environment: String, debuggable: Boolean) {
        this.debuggable = debuggable
    }

    fun isDebuggable() = debuggable

    fun toggleDebug() {
        debuggable = !debuggable
    }

    fun isDebug() = debuggable

    /** The user-center app id of this environment; null when it names none. */
    fun getUserCenterAppId(): String? = envParams.optString("userCenterAppId").ifEmpty { null }

    fun isDebugMode() = debuggable

    fun isProduction() = envParams.optString("name") == "prod"

    fun isRelease() = !debuggable

    /** Whether web pages report their load errors (APM): release builds only. */
    fun reporter() = isRelease()

    fun isTestEnv() = environmentName() == "test"

    fun isInside() = environmentName() == "inside"

    /** WeChat sign-in of a development package works only against the development and test servers. */
    fun isWeChatLoginEnvironment() = environmentName() == "dev" || isTestEnv()

    fun isDebugSwitchOn() = debuggable

    fun canSwitchEnvironment() = false

    /** No other environment to switch to: shows the current one. */
    fun showEnvSwitchDialog(context: Context) = toastText(environmentName())

    fun environmentName(): String = envParams.optString("name")

    fun environmentDetail(): String = envParams.optString("detail")

    /** The current shop's app id, which the web pages' requests name. */
    fun getAppId(): String = com.valvoza.merchant.core.shop.ShopInfoManager.getCurrentShopId()
}
