/*
 * Models the JSON payload of a goods-list reply as read-only Kotlin classes bound by Gson.
 * GoodsListResponse fixes the payload type of ApiResponse to Data. Data holds one GoodsInfo
 * record, a list of Goods entries and list-level counters, and each Goods carries a nested
 * ProductInfo. Gson reads each JSON key named in @SerializedName into its property, so Kotlin
 * names may differ from wire names. There are no methods: values flow one way, from parsed JSON
 * into these immutable objects.
 */
package app.book.detail

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * The class body is empty; it only binds the type argument. Passing GoodsListResponse::class to a
 * parser keeps Data reachable through the generic superclass signature, which a bare
 * ApiResponse<Data> class reference would lose to type erasure.
 */
class GoodsListResponse : ApiResponse<GoodsListResponse.Data>() {
    /**
     * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor.
     * Gson calls it before filling fields, so keys missing from the JSON keep these defaults. For
     * example, a reply without goods_list yields an empty list and resourceCount 0. Flags such as
     * is_available and visible_on stay raw Int values, so callers compare numbers rather than
     * booleans. resource_count and periodical_count here are separate keys from the same-named
     * keys inside goods_info.
     */
    data class Data(
        @SerializedName("goods_info") val goodsInfo: GoodsInfo = GoodsInfo(),
        @SerializedName("goods_list") val goodsList: List<Goods> = emptyList(),
        @SerializedName("is_available") val isAvailable: Int = 0,
        @SerializedName("last_column_id") val lastColumnId: String = "",
        @SerializedName("last_id") val lastId: String = "",
        @SerializedName("last_resource_id") val lastResourceId: String = "",
        @SerializedName("resource_count") val resourceCount: Int = 0,
        @SerializedName("periodical_count") val periodicalCount: Int = 0,
        @SerializedName("visible_on") val visibleOn: Int = 0
    ) {
        /**
         * Gson matches key names case-sensitively. "Id" and "id" are therefore two distinct keys,
         * kept apart as id and id1, and "ResourceType" and "resource_type" are likewise kept as
         * resourceType and resourceType1. A reply carrying only one spelling fills only that
         * property and leaves its twin at the default. Time-like values such as start_at,
         * zb_start_at and member_expire_time are kept as unparsed strings. Prices, lengths and
         * counts are Int, so the JSON must carry whole numbers within Int range for them to parse.
         */
        data class GoodsInfo(
            @SerializedName("resource_id") val resourceId: String = "",
            @SerializedName("alive_status") val aliveStatus: Int = 0,
            @SerializedName("alive_type") val aliveType: Int = 0,

            @SerializedName("app_id") val appId: String = "",
            @SerializedName("audio_compress_url") val audioCompressUrl: String = "",
            @SerializedName("audio_length") val audioLength: Int = 0,
            @SerializedName("audio_m3u8") val audioM3u8: String = "",
            @SerializedName("audio_m3u8_url") val audioM3u8Url: String = "",
            @SerializedName("audio_play_count") val audioPlayCount: Int = 0,
            @SerializedName("audio_play_time") val audioPlayTime: Int = 0,
            @SerializedName("audio_size") val audioSize: Int = 0,
            @SerializedName("audio_url") val audioUrl: String = "",
            @SerializedName("author") val author: String = "",
            @SerializedName("available") val available: Int = 0,
            @SerializedName("can_select") val canSelect: Int = 0,
            @SerializedName("can_view") val canView: Int = 0,
            @SerializedName("catalog") val catalog: String = "",
            @SerializedName("comment_count") val commentCount: Int = 0,
            @SerializedName("content") val content: String = "",
            @SerializedName("content_type") val contentType: Int = 0,
            @SerializedName("download_count") val downloadCount: Int = 0,
            @SerializedName("epub_catalog") val epubCatalog: String = "",
            @SerializedName("epub_opf") val epubOpf: String = "",
            @SerializedName("epub_url") val epubUrl: String = "",
            @SerializedName("file_from") val fileFrom: Int = 0,
            @SerializedName("finish_count") val finishCount: Int = 0,
            @SerializedName("finished_state") val finishedState: Int = 0,
            @SerializedName("has_buy") val hasBuy: Int = 0,
            @SerializedName("have_password") val havePassword: Int = 0,
            @SerializedName("Id") val id: String = "",
            @SerializedName("id") val id1: String = "",
            @SerializedName("img_url") val imgUrl: String = "",
            @SerializedName("img_url_compress") val imgUrlCompress: String = "",
            @SerializedName("img_url_compressed") val imgUrlCompressed: String = "",
            @SerializedName("img_url_compressed_larger") val imgUrlCompressedLarger: String = "",
            @SerializedName("is_chosen") val isChosen: Int = 0,
            @SerializedName("is_company") val isCompany: Int = 0,
            @SerializedName("is_discount") val isDiscount: Int = 0,
            @SerializedName("is_drm") val isDrm: Int = 0,
            @SerializedName("is_member") val isMember: Int = 0,
            @SerializedName("is_sequence") val isSequence: Int = 0,
            @SerializedName("is_stop_sell") val isStopSell: Int = 0,
            @SerializedName("is_try") val isTry: Int = 0,
            @SerializedName("length") val length: Int = 0,
            @SerializedName("line_price") val linePrice: Int = 0,
            @SerializedName("m3u8_url") val m3u8Url: String = "",
            @SerializedName("manual_stop_at") val manualStopAt: String = "",
            @SerializedName("member_expire_time") val memberExpireTime: String = "",
            @SerializedName("member_type") val memberType: Int = 0,
            @SerializedName("member_unit") val memberUnit: String = "",
            @SerializedName("old_recycle_bin_state") val oldRecycleBinState: Int = 0,
            @SerializedName("opf_catalog") val opfCatalog: String = "",
            @SerializedName("order_weight") val orderWeight: Int = 0,
            @SerializedName("org_content") val orgContent: String = "",
            @SerializedName("patch_img_url") val patchImgUrl: String = "",
            @SerializedName("patch_img_url_compressed") val patchImgUrlCompressed: String = "",
            @SerializedName("payment_type") val paymentType: Int = 0,
            @SerializedName("period") val period: Int = 0,
            @SerializedName("periodical_count") val periodicalCount: Int = 0,
            @SerializedName("price") val price: Int = 0,
            @SerializedName("purchase_count") val purchaseCount: Int = 0,
            @SerializedName("recycle_bin_state") val recycleBinState: Int = 0,
            @SerializedName("resource_count") val resourceCount: Int = 0,
            @SerializedName("ResourceType") val resourceType: Int = 0,
            @SerializedName("resource_type") val resourceType1: Int = 0,
            @SerializedName("sale_status") val saleStatus: Int = 0,
            @SerializedName("sell_mode") val sellMode: Int = 0,
            @SerializedName("sell_type") val sellType: Int = 0,
            @SerializedName("seo_description") val seoDescription: String = "",
            @SerializedName("start_at") val startAt: String = "",
            @SerializedName("state") val state: Int = 0,
            @SerializedName("stock") val stock: Int = 0,
            @SerializedName("summary") val summary: String = "",
            @SerializedName("time_left") val timeLeft: Int = 0,
            @SerializedName("title") val title: String = "",
            @SerializedName("total_chapters") val totalChapters: Int = 0,
            @SerializedName("try_audio_length") val tryAudioLength: Int = 0,
            @SerializedName("try_audio_url") val tryAudioUrl: String = "",
            @SerializedName("try_m3u8_url") val tryM3u8Url: String = "",
            @SerializedName("try_org_content") val tryOrgContent: String = "",
            @SerializedName("update_status") val updateStatus: Int = 0,
            @SerializedName("video_hls") val videoHls: String = "",
            @SerializedName("video_length") val videoLength: Int = 0,
            @SerializedName("video_m3u8") val videoM3u8: String = "",
            @SerializedName("video_mp4") val videoMp4: String = "",
            @SerializedName("video_mp4_high") val videoMp4High: String = "",
            @SerializedName("video_mp4_size") val videoMp4Size: Int = 0,
            @SerializedName("video_size") val videoSize: Int = 0,
            @SerializedName("view_count") val viewCount: Int = 0,
            @SerializedName("visible_on") val visibleOn: Int = 0,
            @SerializedName("zb_start_at") val zbStartAt: String = "",
            @SerializedName("zb_start_rest_time") val zbStartRestTime: Int = 0,
            @SerializedName("zb_stop_at") val zbStopAt: String = ""
        )

        /**
         * Some keys differ from GoodsInfo. For example, Goods reads video_m3u8_url and
         * alive_start_at, where GoodsInfo reads video_m3u8 and zb_start_at, so code that copies
         * between the two must map each field by hand. m3U8Url is bound to "m3u8_url" by its
         * annotation, so its camel-case spelling does not affect parsing. resource_list is typed
         * List<Any>, so Gson builds its elements generically: JSON objects become maps and numbers
         * become Double, and callers must cast each element. A missing product_info yields a
         * ProductInfo with all defaults, not null.
         */
        data class Goods(
            @SerializedName("resource_id") val resourceId: String = "",
            @SerializedName("title") val title: String = "",
            @SerializedName("img_url") val imgUrl: String = "",
            @SerializedName("audio_url") val audioUrl: String = "",
            @SerializedName("app_id") val appId: String = "",
            @SerializedName("resource_type") val resourceType: Int = 0,
            @SerializedName("start_at") val startAt: String = "",
            @SerializedName("video_m3u8_url") val videoM3u8Url: String = "",
            @SerializedName("is_finish") val isFinish: Int = 0,
            @SerializedName("learn_progress") val learnProgress: Int = 0,
            @SerializedName("view_count") val viewCount: Int = 0,
            @SerializedName("alive_start_at") val aliveStartAt: String = "",
            @SerializedName("alive_lookback") val aliveLookback: Int = 0,
            @SerializedName("alive_status") val aliveStatus: Int = 0,
            @SerializedName("video_url") val videoUrl: String = "",
            @SerializedName("m3u8_url") val m3U8Url: String = "",
            @SerializedName("audio_m3u8_url") val audioM3u8Url: String = "",
            @SerializedName("product_info") val productInfo: ProductInfo = ProductInfo(),
            @SerializedName("projection_video_url") val projectionVideoUrl: String = "",
            @SerializedName("alive_stop_at") val aliveStopAt: String = "",
            @SerializedName("audio_compress_url") val audioCompressUrl: String = "",
            @SerializedName("audio_length") val audioLength: Int = 0,
            @SerializedName("can_view") val canView: Int = 0,
            @SerializedName("comment_count") val commentCount: Int = 0,
            @SerializedName("finished_state") val finishedState: Int = 0,
            @SerializedName("img_url_compress") val imgUrlCompress: String = "",
            @SerializedName("is_try") val isTry: Int = 0,
            @SerializedName("periodical_count") val periodicalCount: Int = 0,
            @SerializedName("resource_list") val resourceList: List<Any> = emptyList(),
            @SerializedName("try_audio_url") val tryAudioUrl: String = "",
            @SerializedName("try_m3u8_url") val tryM3u8Url: String = "",
            @SerializedName("video_length") val videoLength: Int = 0
        ) {
            // The property goodsId is filled from the "resource_id" key. Renaming the property
            // leaves parsing unchanged, but editing the annotation changes which key is read. Its
            // id, resource_type and view_count come from the product_info object and are
            // independent of the enclosing Goods values under the same keys.
            data class ProductInfo(
                @SerializedName("title") val title: String = "",
                @SerializedName("resource_id") val goodsId: String = "",
                @SerializedName("app_id") val appId: String = "",
                @SerializedName("id") val id: String = "",
                @SerializedName("img_url") val imgUrl: String = "",
                @SerializedName("img_url_compressed") val imgUrlCompressed: String = "",
                @SerializedName("periodical_count") val periodicalCount: Int = 0,
                @SerializedName("resource_type") val resourceType: Int = 0,
                @SerializedName("summary") val summary: String = "",
                @SerializedName("view_count") val viewCount: Int = 0
            )
        }
    }
}
