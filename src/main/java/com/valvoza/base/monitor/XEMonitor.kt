/*
 * Keeps the monitoring settings and user tags in process memory. init records the debug flag and
 * the channel, and later calls set the user id and add key/value data.
 */
package com.valvoza.base.monitor

import android.app.Application
import android.content.Context
import org.json.JSONObject

/**
 * 崩溃与性能监控：用户数据只在本地保存
 */
object XEMonitor {
    private var debug = false
    private var channel = ""
    private var userId = ""
    /**
     * Putting a key again replaces its earlier value.
     */
    private val userData = mutableMapOf<String, String>()

    fun init(app: Application, debug: Boolean, configs: JSONObject, channel: String) {
        this.debug = debug
        this.channel = channel
    }

    fun putUserData(context: Context, key: String, value: String) {
        userData[key] = value
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }
}
