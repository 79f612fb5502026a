/*
 * Stores the app id and secret given to init; the Application argument is not kept.
 */
package com.valvoza.app.sdk.projection.manager

import android.app.Application

/**
 * 投屏入口
 */
object XEProjection {
    private var appId = ""
    private var appSecret = ""

    fun init(app: Application, appId: String, appSecret: String) {
        this.appId = appId
        this.appSecret = appSecret
    }
}
