/*
 * Resolves the watermark settings for one resource, preferring the remote setting and falling back
 * to the copy stored in the downloaded course info. loadWatermark caches the first non-null result
 * in watermark, so later calls skip both sources. A remote result is written back into courseInfo,
 * but only after saveWatermarkByCourseInfo has supplied one; before that, the remote result is
 * returned without being saved. saveWatermarkByCourseInfo also merges any cached watermark into
 * the course info it receives.
 */
package com.valvoza.merchant.core.ui.barrage

import android.graphics.Color
import androidx.annotation.ColorInt
import com.valvoza.base.tools.ext.isNetworkConnected
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.sdk.download.api.DownloadApiProvider
import com.valvoza.sdk.download.model.CourseInfo
import com.valvoza.shop.sdk.core.service.shopdetail.DetailApi
import java.io.IOException

class WatermarkDataStore(
    private val appId: String,
    private val resourceId: String,
    private val type: Int,
    private val shopName: String? = null
) {
    var watermark: WatermarkConfig? = null
        private set
    private var courseInfo: CourseInfo? = null
    private val textSize: Float = 24f
    private val textColor: Int = Color.parseColor("#1472FF")
    /**
     * Uses the constructor shopName unless StringUtils.emptyToNull turns it into null, and then
     * falls back to the current user id.
     */
    private fun resolveShopName(): String {
        return StringUtils.emptyToNull(shopName)
                ?: UserShopManager.getCurrentCUserId()
    }
     /**
      * A missing download API, a missing course info or any thrown exception yields null. A shop
      * name stored in the course info takes priority over resolveShopName.
      */
     private suspend fun loadWatermarkFromLocalCatching(): WatermarkConfig? {
        return runCatching {
            val courseInfo = DownloadApiProvider.getDownloadApi()?.getDownloadInfo(resourceId) ?: return@runCatching null
            WatermarkConfig(
                StringUtils.emptyToNull(courseInfo.watermarkShopName)
                        ?: resolveShopName(),
                courseInfo.watermarkEnabled,
                courseInfo.watermarkText,
                courseInfo.watermarkBlackBox,
                courseInfo.watermarkTextColor,
                courseInfo.watermarkTextSize,
                courseInfo.watermarkTextOpacity
            )
        }.getOrNull()
    }
    private suspend fun saveWatermarkToLocalCatching(
        watermark: WatermarkConfig? = this.watermark,
        courseInfo: CourseInfo? = this.courseInfo
    ): CourseInfo? {
        // Nothing is saved until both a watermark and a course info are known.
        if (watermark == null || courseInfo == null) return null
        return runCatching {
            val newValue = courseInfo.copy(
                watermarkEnabled = watermark.enabled,
                watermarkText = watermark.text,
                watermarkBlackBox = watermark.blackBox,
                watermarkTextColor = watermark.textColor,
                watermarkTextSize = watermark.textSize,
                watermarkTextOpacity = watermark.textOpacity,
                watermarkShopName = watermark.shopName.orEmpty()
            )
            // The merged copy is returned even when no download API exists and nothing is actually
            // saved.
            newValue.also { DownloadApiProvider.getDownloadApi()?.saveCourseInfo(it, true) }
        }.getOrNull()
    }
     @Throws(IOException::class)
    private suspend fun loadWatermarkFromRemote(): WatermarkConfig? {
        // Throwing here, instead of returning null, is what makes loadWatermark fall back to local
        // data.
        if (!isNetworkConnected()) throw IOException("network not connected")
        val remoteData =
            DetailApi.fetchWatermarkSetting(appId, resourceId, type) ?: return null
        val text = remoteData.text.orEmpty()
        val shopName = resolveShopName()
        // For example, a status of 1 with null text gives a disabled watermark.
        val enabled =
            remoteData.enableStatus == 1 && text.isNotEmpty()
        val blackBox = remoteData.blackBoxStatus == 1
        val textColor =
            remoteData.textColor?.let { parseColorOrNull(it) }
                ?: this.textColor
        val textSize =
            remoteData.textSize?.let { parseTextSize(it) }
                ?: this.textSize
        // An unparsable opacity such as "abc" becomes 1f.
        val textOpacity =
            runCatching {
                remoteData.textOpacity?.toFloatOrNull()
            }.getOrNull() ?: 1f
        val watermark = WatermarkConfig(shopName, enabled, text, blackBox, textColor, textSize, textOpacity)
        saveWatermarkToLocalCatching(watermark)
        return watermark
    }
    @ColorInt
    private fun parseColorOrNull(value: String): Int? {
        return runCatching { Color.parseColor(value) }.getOrNull()
    }
    // Accepts sizes such as "24px" as well as plain numbers.
    private fun parseTextSize(value: String): Float? {
        // For example, "24px" gives 24f, while "24sp" gives null, so the default size is used.
        return (if (value.endsWith("px")) value.dropLast(2) else value).toFloatOrNull()
    }
    suspend fun loadWatermark(): WatermarkConfig? {
        // A cached result is returned without touching the network.
        watermark?.let {
            return it
        }
        // Falls back to the locally stored watermark when the remote request fails.
        val watermark = kotlin.runCatching { loadWatermarkFromRemote() }.getOrElse { loadWatermarkFromLocalCatching() }
        // A null result is not cached, so the next call tries both sources again.
        if (watermark == null) return null
        this.watermark = watermark
        return watermark
    }
    suspend fun saveWatermarkByCourseInfo(srcCourseInfo: CourseInfo?): CourseInfo? {
        this.courseInfo = srcCourseInfo
        // Returns the merged copy, or srcCourseInfo unchanged when no watermark is cached or the
        // merge failed.
        return saveWatermarkToLocalCatching(courseInfo = srcCourseInfo).takeIf { it != null } ?: srcCourseInfo
    }
}
