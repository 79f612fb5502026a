package player.watermark

import androidx.annotation.ColorInt

internal data class WatermarkModel(
    val shopUserId: String?,
    val isCopyrightNoticeEnabled: Boolean,
    val copyrightNotice: String,
    val isUserWatermarkEnabled: Boolean,
    @ColorInt val watermarkFontColor: Int,
    val watermarkFontSize: Float,
    val watermarkAlpha: Float)
