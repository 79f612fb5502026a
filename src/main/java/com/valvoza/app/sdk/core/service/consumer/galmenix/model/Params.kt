/*
 * Holds device and app details for a live report; most fields default from AppInfo each time one
 * is built, so callers must pass only totalMemory, freeMemory and reportSource.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import androidx.annotation.Keep
import com.valvoza.base.tools.app.AppInfo

@Keep
data class Params(
    val clientVersion: String = AppInfo.appVersion(),
    val systemVersion: String = AppInfo.sdkInt().toString(),
    val systemPlatform: String = "Android",
    val systemType: String = AppInfo.deviceType(),
    val cpuModel: String = "",
    val totalMemory: String,
    val freeMemory: String,
    val deviceModel: String = AppInfo.deviceModel(),
    val reportContent: String = "",
    val reportSource: String,
    val statisticsTRTC: String? = "",
    val statisticsTXLive: String? = ""
)
