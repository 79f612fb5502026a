package com.valvoza.app.ui.common.analytics.model

import com.google.gson.annotations.SerializedName

/** The APM server's answer whether this client may push its monitoring data (push_status 1). */
class PushStatusResponse(val code: Int = 0, val msg: String? = null, val data: Data? = null) {
    class Data(@SerializedName("push_status") private val status: Int? = null) {
        fun pushStatus() = status
    }
}
