/*
 * Keeps the base URL and the user-id supplier passed to init, and logs start and each login
 * callback under TAG. Only start calls the supplier.
 */
package com.valvoza.app.sdk.statistics.marketing

import android.util.Log

/**
 * 营销归因上报
 */
object XEMarketing {
    private const val TAG = "XEMarketing"
    private var baseUrl = ""
    /**
     * Used until init replaces it; start calls it each time, so the id logged is the one current
     * at that moment.
     */
    private var bUserIdProvider: () -> String = { "" }

    fun init(baseUrl: String, bUserIdProvider: () -> String) {
        this.baseUrl = baseUrl
        this.bUserIdProvider = bUserIdProvider
    }

    fun start() {
        Log.d(TAG, "start, b_user_id=${bUserIdProvider()}")
    }

    fun onLoginSuccess() {
        Log.d(TAG, "onLoginSuccess")
    }

    fun onBusinessLogin() {
        Log.d(TAG, "onBusinessLogin")
    }

    fun onConsumerLogin() {
        Log.d(TAG, "onConsumerLogin")
    }
}
