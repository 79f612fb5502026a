package player.watermark

import f.b.l_2

internal data class WatermarkModel(
    val shopUserId: String?,
    val isCopyrightNoticeEnabled: Boolean,
    val copyrightNotice: String,
    val isUserWatermarkEnabled: Boolean,
    @l_2 val watermarkFontColor: Int,
    val watermarkFontSize: Float,
    val watermarkAlpha: Float)
