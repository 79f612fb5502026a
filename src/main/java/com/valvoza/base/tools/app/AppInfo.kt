/*
 * Reports the device's model, brand, OS release and API level from Build, and the app's version
 * name and code from the utility library. Many members are just other names for the same value.
 */
package com.valvoza.base.tools.app

import android.os.Build
import com.blankj.utilcode.util.AppUtils

object AppInfo {
    /**
     * Read once, when the object is first used.
     */
    val phoneModel: String = Build.MODEL
    val systemVersion: String = Build.VERSION.RELEASE

    fun versionName(): String = AppUtils.getAppVersionName()

    fun getVersionName(): String = versionName()

    fun getVersionCode(): Int = AppUtils.getAppVersionCode()

    fun appVersion(): String = versionName()

    fun sdkInt(): Int = Build.VERSION.SDK_INT

    fun deviceType(): String = Build.DEVICE

    fun deviceModel(): String = phoneModel

    fun buildVersion(): Int = getVersionCode()

    fun model(): String = phoneModel

    fun apiLevel(): Int = Build.VERSION.SDK_INT

    fun getApiLevel(): Int = apiLevel()
}

fun AppInfo.brand(): String = Build.BRAND

fun AppInfo.deviceBrand(): String = brand()
