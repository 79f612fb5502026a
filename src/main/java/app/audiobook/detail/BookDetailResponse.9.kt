/*
 * Describes the JSON body of a book detail response as Kotlin classes that Gson fills by matching
 * each @SerializedName key to a property. The outer class binds ApiResponse's type parameter to
 * ShopDetail. The nested classes hold audio and media details and share data, with ShareInfo
 * grouping a Custom block and a Wx block.
 */
package app.audiobook.detail

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class BookDetailResponse : ApiResponse<BookDetailResponse.ShopDetail>() {
    /**
     * Flag fields such as can_view and push_state stay raw Int codes, sizes arrive as Double and
     * video_mp4_vbitrate as a String, so callers convert them themselves.
     */
    data class AudioDetail(
        @SerializedName("alive_status") val aliveStatus: Int,
        @SerializedName("alive_type") val aliveType: Int,
        @SerializedName("app_id") val appId: String,
        @SerializedName("audio_compress_size") val audioCompressSize: Double,
        @SerializedName("audio_m3u8") val audioM3u8: String,
        @SerializedName("audio_m3u8_url") val audioM3u8Url: String,
        @SerializedName("audio_play_count") val audioPlayCount: Int,
        @SerializedName("can_view") val canView: Int,
        @SerializedName("content") val content: String,
        @SerializedName("epub_catalog") val epubCatalog: String,
        @SerializedName("epub_opf") val epubOpf: String,
        @SerializedName("length") val length: Int,
        @SerializedName("line_price") val linePrice: Int,
        @SerializedName("old_recycle_bin_state") val oldRecycleBinState: Int,
        @SerializedName("push_state") val pushState: Int,
        @SerializedName("recycle_bin_state") val recycleBinState: Int,
        @SerializedName("video_mp4_vbitrate") val videoMp4Vbitrate: String,
        @SerializedName("video_size") val videoSize: Double
    )

    /**
     * Holds two share payloads under the JSON keys custom and wx.
     */
    data class ShareInfo(
        @SerializedName("custom") val custom: Custom,
        @SerializedName("wx") val wx: Wx
    )

    /**
     * Carries both a full and a compressed share image URL.
     */
    data class Custom(
        @SerializedName("share_desc") val shareDesc: String,
        @SerializedName("share_img_url") val shareImgUrl: String,
        @SerializedName("share_img_url_compressed") val shareImgUrlCompressed: String,
        @SerializedName("share_title") val shareTitle: String
    )

    /**
     * Has no image fields, only text plus a full share_url and a short_url.
     */
    data class Wx(
        @SerializedName("share_desc") val shareDesc: String,
        @SerializedName("share_title") val shareTitle: String,
        @SerializedName("share_url") val shareUrl: String,
        @SerializedName("short_url") val shortUrl: String
    )
}
