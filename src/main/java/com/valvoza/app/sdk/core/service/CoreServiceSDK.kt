package com.valvoza.app.sdk.core.service

import org.json.JSONObject

object CoreServiceSDK {
    private var debug = false
    private var configs = JSONObject()
    var token: () -> String = { "" }
        private set
    var userId: () -> String = { "" }
        private set
    var baseUrl: () -> String = { "" }
        private set
    var channel: () -> String = { "" }
        private set
    var accountType: () -> Int = { 0 }
        private set
    private var bizEventCallback: () -> Unit = {}
    private var extraConfig: () -> Unit = {}

    fun initialize(debug: Boolean, configs: JSONObject) {
        this.debug = debug
        this.configs = configs
    }

    fun isDebug(): Boolean = debug

    fun init(block: CoreServiceSDK.() -> Unit) = block()

    fun setToken(provider: () -> String) {
        token = provider
    }

    fun setUserId(provider: () -> String) {
        userId = provider
    }

    fun setBaseUrl(provider: () -> String) {
        baseUrl = provider
    }

    fun setChannel(provider: () -> String) {
        channel = provider
    }

    fun setStatisticsMode(block: CoreServiceSDK.() -> Unit) = block()

    fun setAccountType(provider: () -> Int) {
        accountType = provider
    }

    fun setBizEventCallback(callback: () -> Unit) {
        bizEventCallback = callback
    }

    fun setExtraConfig(config: () -> Unit) {
        extraConfig = config
    }
}
