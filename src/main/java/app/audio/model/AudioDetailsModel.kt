/*
 * Bundles one audio's AudioItem, which carries its ids and URLs, with prices, view count, feature
 * flags, the maximum played progress, a cache flag, and optional shop and share data.
 */
package app.audio.model

import app.free.shop.detail.ShopInfo2
import com.valvoza.student.ui.audio.api.AudioItem

data class AudioDetailsModel constructor(
    val audioItem: AudioItem,
    val details: String?,
    val price: Float,
    val linePrice: Float,
    val viewCount: Int,
    val startAt: String?,
    val visibleOn: Boolean,
    val canSelect: Boolean,
    val isEnableDownload: Boolean,
    val isEnableSeekAndSpeed: Boolean,

    /**
     * 表示播放的最大进度
     */
    val maxLearnProgress: Int,
    val isFromCache: Boolean,
    val shopInfo: ShopInfo2?,
    val shareInfo: ShareInfo?,
)
