/*
 * Reads device identity and OS details. Build fields are returned directly, while identifiers from
 * DeviceUtils and PhoneUtils go through invokeOrNull, so any exception they throw, for instance
 * from a missing permission, becomes a null return.
 */
package com.valvoza.base.tools.app

import android.Manifest
import android.os.Build
import androidx.annotation.RequiresPermission
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PhoneUtils

/**
 * 设备相关帮助类
 */
object XEDevice {

    /**
     * runCatching catches any Throwable from block and turns it into null; a block that itself
     * returns null also gives null, so callers cannot tell the two cases apart.
     */
    private fun <T> invokeOrNull(block: () -> T): T? {
        return runCatching { block() }.getOrNull()
    }


    /**
     * 获取设备的AndroidId
     *
     * @return 设备AndroidId，获取失败时为null
     */
    fun getAndroidId(): String? = invokeOrNull {
        DeviceUtils.getAndroidID()
    }

    /**
     * 获取设备的厂商
     *
     * 如Xiaomi
     *
     * @return 设备厂商
     */
    fun getBrand(): String = Build.BRAND

    /**
     * 获取设备型号
     *
     * 如MI3m
     *
     * @return 设备型号
     */
    fun getModel(): String = Build.MODEL

    /**
     * 获取设备名
     */
    fun getDevice(): String = Build.DEVICE

    /**
     * 获取IMEI，需要“android.permission.READ_PHONE_STATE”权限
     *
     * @return IMEI
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getImei(): String? = invokeOrNull {
        PhoneUtils.getIMEI()
    }

    /**
     * 获得设备的 IMSI，需要“android.permission.READ_PHONE_STATE”权限
     *
     * @return IMSI
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getImsi(): String? = invokeOrNull {
        PhoneUtils.getIMSI()
    }

    /**
     * 获得设备的MAC地址，需要“android.permission.ACCESS_WIFI_STATE”权限
     */
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    fun getMacAddress(): String? = invokeOrNull {
        DeviceUtils.getMacAddress(null as? String)
    }

    /**
     * 获取Android系统的SDK版本
     *
     * @return 系统sdk int
     */
    fun getSdkVersion(): Int = Build.VERSION.SDK_INT

    /**
     * 获取Android系统版本号
     *
     * @return 系统版本号
     */
    fun getOsVersion(): String = Build.VERSION.RELEASE
}
