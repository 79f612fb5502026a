/*
 * Singleton that reports app and device details. Version code and name and ANDROID_ID come from
 * utilcode's AppUtils and DeviceUtils; brand, model, SDK level and release name come straight from
 * Build. Each getter reads its value on every call, with nothing cached. Extension properties in
 * this package add IP, MAC and device id on top.
 */
package app.core.wifi

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils

/**
 * 设备信息。
 *
 * @description 设备信息导出类。
 */
object DeviceInfo {

    /**
     * Fetched from Utils.getApp() on every read, unlike the appContext captured once in
     * DeviceIdentityKt.
     */
    private val context: Context
        get() = Utils.getApp()

    /**
     * Android_ID 16位十六进制数字
     * 示例：abcdef0123456789
     */
    fun getAndroidId(): String = DeviceUtils.getAndroidID()

    /**
     * Apk版本号
     * 示例：101
     */
    fun getAppVersionCode(): Int = AppUtils.getAppVersionCode()

    /**
     * Apk版本名称
     * 示例：1.0.1
     */
    fun getAppVersionName(): String = AppUtils.getAppVersionName()

    /**
     * 手机品牌
     * 示例：samsung
     */
    fun getBrand(): String = Build.BRAND

    /**
     * 手机型号
     * 示例：SM-G9900
     */
    fun getModel(): String = Build.MODEL

    /**
     * Android系统版本号
     * 示例：22
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    fun getSdkInt(): Int = Build.VERSION.SDK_INT

    /**
     * 版本名称
     * 示例：7.0
     */
    fun getOsVersion(): String = Build.VERSION.RELEASE

}
