/*
 * Holds the Gson model for a book detail reply. BookDetailResponse extends ApiResponse with
 * BookDetailResponse.ShopDetail as its type argument and nests AudioDetail, a flat data class in
 * which each constructor property is bound to one snake_case JSON key. Gson matches keys through
 * @SerializedName, not through the Kotlin property names, so a property can be renamed in Kotlin
 * without changing the JSON it reads, as long as the annotation is kept. Yes/no style values
 * arrive as Int codes, sizes as Double, and most text and time values as String, so callers must
 * compare codes and parse strings themselves.
 */
package app.audiobook.detail

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Apart from the ApiResponse superclass and its type argument, this class adds no fields or
 * behaviour of its own; its body only nests the AudioDetail model.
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
        val identifier: String,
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
        @SerializedName("period")
        val period: Int,
        @SerializedName("rewind_time")
        val rewindTime: String,
        @SerializedName("room_id")
        val roomId: String,
        @SerializedName("sale_status")
        val saleStatus: Int,
        @SerializedName("try_epub_opf")
        val tryEpubOpf: String,
        @SerializedName("try_file_name")
        val tryFileName: String,
        @SerializedName("try_m3u8_url")
        val tryM3u8Url: String,
        @SerializedName("video_audio_url")
        val videoAudioUrl: String,
        @SerializedName("video_hls")
        val videoHls: String,
        @SerializedName("video_hls_super")
        val videoHlsSuper: String,
    ) {
        // This replaces the toString that the data class would generate, so the text it returns is
        // fixed by the template below and does not follow the property list automatically. Any
        // property that is added or renamed needs a matching change in this template.
        override fun toString(): String {
            // Most entries are labelled with the Kotlin property name, but description is printed
            // under the label descrb and identifier under id, which match the JSON keys. Every
            // value is inserted through its own toString, so a Double size shows with a decimal
            // point, for example 12.0, and detailText shows the map or list Gson built for it.
            return "ProductInfo(aliveStatus=$aliveStatus, aliveType=$aliveType, appId=$appId, audioCompressSize=$audioCompressSize, audioCompressUrl=$audioCompressUrl, audioLength=$audioLength, audioM3u8=$audioM3u8, audioM3u8Url=$audioM3u8Url, audioPlayCount=$audioPlayCount, audioPlayTime=$audioPlayTime, audioSize=$audioSize, audioUrl=$audioUrl, author=$author, available=$available, canSelect=$canSelect, canView=$canView, catalog=$catalog, commentCount=$commentCount, content=$content, contentType=$contentType, createdAt=$createdAt, descrb=$description, detailText=$detailText, downloadCount=$downloadCount, epubCatalog=$epubCatalog, epubOpf=$epubOpf, epubUrl=$epubUrl, fileFrom=$fileFrom, fileId=$fileId, fileName=$fileName, finishCount=$finishCount, finishedState=$finishedState, goodsId=$goodsId, goodsType=$goodsType, hasBuy=$hasBuy, havePassword=$havePassword, id=$identifier, imgSizeTotal=$imgSizeTotal, imgUrl=$imgUrl, imgUrlCompress=$imgUrlCompress, imgUrlCompressed=$imgUrlCompressed, imgUrlCompressedLarger=$imgUrlCompressedLarger, isCompany=$isCompany, isDrm=$isDrm, isMember=$isMember, isPartTry=$isPartTry, isPublic=$isPublic, isSale=$isSale, isSequence=$isSequence, isStopSell=$isStopSell, isTranscode=$isTranscode, isTry=$isTry, length=$length, linePrice=$linePrice, m3u8Url=$m3u8Url, manualStopAt=$manualStopAt, memberExpireTime=$memberExpireTime, memberType=$memberType, memberUnit=$memberUnit, name=$name, oldRecycleBinState=$oldRecycleBinState, opfCatalog=$opfCatalog, orderWeight=$orderWeight, orgContent=$orgContent, orgSummary=$orgSummary, partTryLength=$partTryLength, partTryM3u8Url=$partTryM3u8Url, partTryUrl=$partTryUrl, patchImgUrl=$patchImgUrl, patchImgUrlCompressed=$patchImgUrlCompressed, paymentType=$paymentType, period=$period, periodicalCount=$periodicalCount, piecePrice=$piecePrice, price=$price, purchaseCount=$purchaseCount, pushState=$pushState, recycleBinState=$recycleBinState, resourceCount=$resourceCount, resourceId=$resourceId, resourcePassword=$resourcePassword, resourceType=$resourceType, rewindTime=$rewindTime, roomId=$roomId, saleStatus=$saleStatus, sellMode=$sellMode, sellType=$sellType, seoDescription=$seoDescription, shopId=$shopId, startAt=$startAt, state=$state, stock=$stock, stopSale=$stopSale, summary=$summary, timeLeft=$timeLeft, title=$title, totalChapters=$totalChapters, totalSize=$totalSize, tryAudioLength=$tryAudioLength, tryAudioUrl=$tryAudioUrl, tryChapters=$tryChapters, tryContent=$tryContent, tryEpubOpf=$tryEpubOpf, tryFileName=$tryFileName, tryM3u8Url=$tryM3u8Url, tryOrgContent=$tryOrgContent, updateState=$updateState, updateStatus=$updateStatus, updatedAt=$updatedAt, videoAudioUrl=$videoAudioUrl, videoHls=$videoHls, videoHlsSuper=$videoHlsSuper, videoLength=$videoLength, videoM3u8=$videoM3u8, videoMp4=$videoMp4, videoMp4High=$videoMp4High, videoMp4HighSize=$videoMp4HighSize, videoMp4HighVbitrate=$videoMp4HighVbitrate, videoMp4Size=$videoMp4Size, videoMp4Vbitrate=$videoMp4Vbitrate, videoSize=$videoSize, videoUrl=$videoUrl, viewCount=$viewCount, visibleOn=$visibleOn, zbStartAt=$zbStartAt, zbStartRestTime=$zbStartRestTime, zbStopAt=$zbStopAt)"
        }
    }
}
