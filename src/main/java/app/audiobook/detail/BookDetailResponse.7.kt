/*
 * Describes the JSON shape of a book-detail response so that Gson can turn it into Kotlin objects.
 * BookDetailResponse sets the shared ApiResponse wrapper's payload type to the nested ShopDetail
 * type. AudioDetail holds one item's fields: sale and membership flags, trial limits, counters,
 * and media locations for audio, video, images and epub. Neither class contains logic. Data flows
 * one way, from the parser into these properties, and callers read them only after parsing
 * finishes.
 */
package app.audiobook.detail

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * The type argument decides what the wrapper's payload becomes. When BookDetailResponse is the
 * target class, Gson resolves ApiResponse's generic fields against this argument through the
 * class's generic superclass. Changing the argument therefore changes the object built for the
 * payload.
 */
class BookDetailResponse : ApiResponse<BookDetailResponse.ShopDetail>() {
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
        val description: String,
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
        val purchaseCount: Int,
        val pushState: Int,
        val recycleBinState: Int,
        val resourceCount: Int,
        val resourceId: String,
        val resourcePassword: String,
        val resourceType: Int,
        val rewindTime: String,
        val roomId: String,
        val saleStatus: Int,
        val sellMode: Int,
        val sellType: Int,
        val seoDescription: String,
        val shopId: String,
        val startAt: String,
        val state: Int,
        val stock: Int,
        val stopSale: Int,
        val summary: String,
        val timeLeft: Int,
        val title: String,
        val totalChapters: Int,
        val totalSize: Double,
        val tryAudioLength: Int,
        val tryAudioUrl: String,
        val tryChapters: Int,
        val tryContent: String,
        val tryEpubOpf: String,
        val tryFileName: String,
        val tryM3u8Url: String,
        val tryOrgContent: String,
        val updateState: Int,
        val updateStatus: Int,
        val updatedAt: String,
        val videoAudioUrl: String,
        val videoHls: String,
        val videoHlsSuper: String,
        val videoLength: Int,
        val videoM3u8: String,
        val videoMp4: String,
        val videoMp4High: String,
        val videoMp4HighSize: Double,
        val videoMp4HighVbitrate: String,
        val videoMp4Size: Double,
        val videoMp4Vbitrate: String,
        val videoSize: Double,
        val videoUrl: String,
        val viewCount: Int,
        val visibleOn: Int,
        val zbStartAt: String,
        val zbStartRestTime: Int,
        val zbStopAt: String,
    )
}
