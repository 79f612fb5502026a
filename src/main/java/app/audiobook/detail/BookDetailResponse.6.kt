/*
 * Defines the response type for one book's detail, binding the generic ApiResponse to a payload of
 * audio, video, e-book, sale and resource fields. Gson builds AudioDetail by reflection and
 * matches each JSON key to the property named in its @SerializedName, so Kotlin property names can
 * be changed freely but the annotation strings must stay equal to the server's keys. Properties
 * typed Int or Double take JSON numbers, String properties take text, and detailText, typed Any,
 * holds whatever Gson makes of that value's JSON shape: a String, a Double, a List or a Map.
 */
package app.audiobook.detail

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * The constructor is empty, so this class adds no fields of its own. It exists to fix
 * ApiResponse's type argument to AudioDetail. Deserializing straight into BookDetailResponse
 * therefore lets Gson resolve any ApiResponse member declared with the type parameter to
 * AudioDetail. A bare ApiResponse would lose that type at runtime. Because AudioDetail is a data
 * class, equals, hashCode, toString and copy compare or copy all of its properties. Fields
 * declared here with non-null types are filled by reflection rather than through a Kotlin
 * constructor check, so a key that is missing in the JSON is not caught at parse time.
 */
class BookDetailResponse(
): ApiResponse<BookDetailResponse.AudioDetail>() {
    // Audio, video, sale and resource fields of one book, as sent by the server.
    data class AudioDetail(
        @SerializedName("alive_status")
        val aliveStatus: Int,
        @SerializedName("alive_type")
        val aliveType: Int,
        @SerializedName("app_id")
        val appId: String,
        @SerializedName("audio_compress_size")
        val audioCompressSize: Double,
        @SerializedName("audio_compress_url")
        val audioCompressUrl: String,
        @SerializedName("audio_length")
        val audioLength: Int,
        @SerializedName("audio_m3u8")
        val audioM3u8: String,
        @SerializedName("audio_m3u8_url")
        val audioM3u8Url: String,
        @SerializedName("audio_play_count")
        val audioPlayCount: Int,
        @SerializedName("audio_play_time")
        val audioPlayTime: Int,
        @SerializedName("audio_size")
        val audioSize: Double,
        @SerializedName("audio_url")
        val audioUrl: String,
        @SerializedName("author")
        val author: String,
        @SerializedName("available")
        val available: Int,
        @SerializedName("can_select")
        val canSelect: Int,
        @SerializedName("can_view")
        val canView: Int,
        @SerializedName("catalog")
        val catalog: String,
        @SerializedName("comment_count")
        val commentCount: Int,
        @SerializedName("content")
        val content: String,
        @SerializedName("content_type")
        val contentType: Int,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("descrb")
        val descrb: String,
        @SerializedName("detail_text")
        val detailText: Any,
        @SerializedName("download_count")
        val downloadCount: Int,
        @SerializedName("epub_catalog")
        val epubCatalog: String,
        @SerializedName("epub_opf")
        val epubOpf: String,
        @SerializedName("epub_url")
        val epubUrl: String,
        @SerializedName("file_from")
        val fileFrom: Int,
        @SerializedName("file_id")
        val fileId: String,
        @SerializedName("file_name")
        val fileName: String,
        @SerializedName("finish_count")
        val finishCount: Int,
        @SerializedName("finished_state")
        val finishedState: Int,
        @SerializedName("goods_id")
        val goodsId: String,
        @SerializedName("goods_type")
        val goodsType: Int,
        @SerializedName("has_buy")
        val hasBuy: Int,
        @SerializedName("have_password")
        val havePassword: Int,
        @SerializedName("id")
        val id: String,
        @SerializedName("img_size_total")
        val imgSizeTotal: Double,
        @SerializedName("img_url")
        val imgUrl: String,
        @SerializedName("img_url_compress")
        val imgUrlCompress: String,
        @SerializedName("img_url_compressed")
        val imgUrlCompressed: String,
        @SerializedName("img_url_compressed_larger")
        val imgUrlCompressedLarger: String,
        @SerializedName("is_company")
        val isCompany: Int,
        @SerializedName("is_drm")
        val isDrm: Int,
        @SerializedName("is_member")
        val isMember: Int,
        @SerializedName("is_part_try")
        val isPartTry: String,
        @SerializedName("is_public")
        val isPublic: Int,
        @SerializedName("is_sale")
        val isSale: Int,
        @SerializedName("is_sequence")
        val isSequence: Int,
        @SerializedName("is_stop_sell")
        val isStopSell: Int,
        @SerializedName("is_transcode")
        val isTranscode: Int,
        @SerializedName("is_try")
        val isTry: Int,
        @SerializedName("length")
        val length: Int,
        @SerializedName("line_price")
        val linePrice: Int,
        @SerializedName("m3u8_url")
        val m3u8Url: String,
        @SerializedName("manual_stop_at")
        val manualStopAt: String,
        @SerializedName("member_expire_time")
        val memberExpireTime: String,
        @SerializedName("member_type")
        val memberType: Int,
        @SerializedName("member_unit")
        val memberUnit: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("old_recycle_bin_state")
        val oldRecycleBinState: Int,
        @SerializedName("opf_catalog")
        val opfCatalog: String,
        @SerializedName("order_weight")
        val orderWeight: Int,
        @SerializedName("org_content")
        val orgContent: String,
        @SerializedName("org_summary")
        val orgSummary: String,
        @SerializedName("part_try_length")
        val partTryLength: Int,
        @SerializedName("part_try_m3u8_url")
        val partTryM3u8Url: String,
        @SerializedName("part_try_url")
        val partTryUrl: String,
        @SerializedName("patch_img_url")
        val patchImgUrl: String,
        @SerializedName("patch_img_url_compressed")
        val patchImgUrlCompressed: String,
        @SerializedName("payment_type")
        val paymentType: Int,
        @SerializedName("period")
        val period: Int,
        @SerializedName("periodical_count")
        val periodicalCount: Int,
        @SerializedName("piece_price")
        val piecePrice: Int,
        @SerializedName("price")
        val price: Int,
        @SerializedName("purchase_count")
        val purchaseCount: Int,
        @SerializedName("push_state")
        val pushState: Int,
        @SerializedName("recycle_bin_state")
        val recycleBinState: Int,
        @SerializedName("resource_count")
        val resourceCount: Int,
        @SerializedName("resource_id")
        val resourceId: String,
        @SerializedName("resource_password")
        val resourcePassword: String,
        @SerializedName("resource_type")
        val resourceType: Int,
        @SerializedName("rewind_time")
        val rewindTime: String,
        @SerializedName("room_id")
        val roomId: String,
        @SerializedName("sale_status")
        val saleStatus: Int,
        @SerializedName("sell_mode")
        val sellMode: Int,
        @SerializedName("sell_type")
        val sellType: Int,
        @SerializedName("seo_description")
        val seoDescription: String,
        @SerializedName("shop_id")
        val shopId: String,
        @SerializedName("start_at")
        val startAt: String,
        @SerializedName("state")
        val state: Int,
        @SerializedName("stock")
        val stock: Int,
        @SerializedName("stop_sale")
        val stopSale: Int,
        @SerializedName("summary")
        val summary: String,
        @SerializedName("time_left")
        val timeLeft: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("total_chapters")
        val totalChapters: Int,
        @SerializedName("total_size")
        val totalSize: Double,
        @SerializedName("try_audio_length")
        val tryAudioLength: Int,
        @SerializedName("try_audio_url")
        val tryAudioUrl: String,
        @SerializedName("try_chapters")
        val tryChapters: Int,
        @SerializedName("try_content")
        val tryContent: String,
        @SerializedName("try_epub_opf")
        val tryEpubOpf: String,
        @SerializedName("try_file_name")
        val tryFileName: String,
        @SerializedName("try_m3u8_url")
        val tryM3u8Url: String,
        @SerializedName("try_org_content")
        val tryOrgContent: String,
        @SerializedName("update_state")
        val updateState: Int,
        @SerializedName("update_status")
        val updateStatus: Int,
        @SerializedName("updated_at")
        val updatedAt: String,
        @SerializedName("video_audio_url")
        val videoAudioUrl: String,
        @SerializedName("video_hls")
        val videoHls: String,
        @SerializedName("video_hls_super")
        val videoHlsSuper: String,
        @SerializedName("video_length")
        val videoLength: Int,
        @SerializedName("video_m3u8")
        val videoM3u8: String,
        @SerializedName("video_mp4")
        val videoMp4: String,
        @SerializedName("video_mp4_high")
        val videoMp4High: String,
        @SerializedName("video_mp4_high_size")
        val videoMp4HighSize: Double,
        @SerializedName("video_mp4_high_vbitrate")
        val videoMp4HighVbitrate: String,
        @SerializedName("video_mp4_size")
        val videoMp4Size: Double,
        @SerializedName("video_mp4_vbitrate")
        val videoMp4Vbitrate: String,
        @SerializedName("video_size")
        val videoSize: Double,
        @SerializedName("video_url")
        val videoUrl: String,
        @SerializedName("view_count")
        val viewCount: Int,
        @SerializedName("visible_on")
        val visibleOn: Int,
        @SerializedName("zb_start_at")
        val zbStartAt: String,
        @SerializedName("zb_start_rest_time")
        val zbStartRestTime: Int,
        @SerializedName("zb_stop_at")
        val zbStopAt: String
    )

}
