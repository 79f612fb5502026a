/*
 * Builds one report record whose defaults are computed at each construction: client 6, the device
 * IP address and the current time string, wrapping caller-supplied params.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import androidx.annotation.Keep
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils

@Keep
data class Report(
    val report_type: Int = 7,
    val client: Int = 6, // 6 Android
    val gray_type: Int,
    val app_id: String,
    val alive_id: String,
    val user_id: String,
    val user_ip: String = NetworkUtils.getIPAddress(true),
    val time_str: String = TimeUtils.getNowString(),
    val referer: String = "Android",
    val user_agent: String = "",
    val params: Params
)
