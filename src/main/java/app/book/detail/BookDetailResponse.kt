/*
 * Maps the JSON body of a book detail response onto Kotlin classes that Gson fills by reflection,
 * pairing each property with the key named in its @SerializedName rather than with the property
 * name. BookDetailResponse only fixes the payload type of ApiResponse to Data. Data holds a flat
 * record of media URLs, prices, flags and counters, and nests company, favorites, share,
 * shop-module, shop, resource and info-collection records. There are no methods here: every
 * property is a val set once during parsing and only read afterwards. Whether a declared default
 * takes effect depends on whether its class has a no-arg constructor, and that differs from one
 * class to the next.
 */
package app.book.detail

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Extending ApiResponse with the concrete argument Data records that argument in the class's
 * generic superclass. When Gson parses into BookDetailResponse, it can then resolve any
 * ApiResponse member declared with the type parameter to Data, instead of falling back to an
 * untyped map. The class adds no state of its own, so its use is to be the target type passed to
 * the parser.
 */
class BookDetailResponse: ApiResponse<BookDetailResponse.Data>() {

    /**
     * Some parameters, such as canSelect, title and resourceInfo, have no default, so Kotlin emits
     * no no-arg constructor. Gson's reflective adapter then allocates Data without running the
     * constructor, and the declared defaults are not applied: a missing author is null, and a
     * missing company_info leaves companyInfo null rather than CompanyInfo(), despite the non-null
     * types. Keys match case-sensitively, so "id"/"Id" and "resource_type"/"ResourceType" land in
     * separate properties. Int fields reject fractional numbers like 2.5, while Double fields read
     * 12 as 12.0. stopAt, typed Any?, receives a String, a Double, a map or a list, depending on
     * the JSON value.
     */
    data class Data(
        @SerializedName("alive_start_rest_time")
        val aliveStartRestTime: Int = 0,
        @SerializedName("alive_status")
        val aliveStatus: Int = 0,
        @SerializedName("alive_type")
        val aliveType: Int = 0,
        @SerializedName("app_id")
        val appId: String = "",
        @SerializedName("audio_compress_url")
        val audioCompressUrl: String = "",
        @SerializedName("audio_length")
        val audioLength: Int = 0,
        @SerializedName("audio_m3u8")
        val audioM3u8: String = "",
        @SerializedName("audio_m3u8_url")
        val audioM3u8Url: String = "",
        @SerializedName("audio_play_count")
        val audioPlayCount: Int = 0,
        @SerializedName("audio_play_time")
        val audioPlayTime: Int = 0,
        @SerializedName("audio_size")
        val audioSize: Int = 0,
        @SerializedName("audio_url")
        val audioUrl: String = "",
        @SerializedName("author")
        val author: String = "",
        @SerializedName("available")
        val available: Boolean = false,
        @SerializedName("can_select")
        val canSelect: Int?,
        @SerializedName("can_view")
        val canView: Int = 0,
        @SerializedName("catalog")
        val catalog: String = "",
        @SerializedName("comment_count")
        val commentCount: Int = 0,
        @SerializedName("company_info")
        val companyInfo: CompanyInfo = CompanyInfo(),
        @SerializedName("content")
        val content: String = "",
        @SerializedName("content_type")
        val contentType: Int = 0,
        @SerializedName("download_count")
        val downloadCount: Int = 0,
        @SerializedName("epub_catalog")
        val epubCatalog: String = "",
        @SerializedName("epub_opf")
        val epubOpf: String = "",
        @SerializedName("epub_url")
        val epubUrl: String = "",
        @SerializedName("favorites_info")
        val favoritesInfo: FavoritesInfo = FavoritesInfo(),
        @SerializedName("file_from")
        val fileFrom: Int = 0,
        @SerializedName("file_id")
        val fileId: String = "",
        @SerializedName("file_name")
        val fileName: String = "",
        @SerializedName("finish_count")
        val finishCount: Int = 0,
        @SerializedName("finished_state")
        val finishedState: Int = 0,
        @SerializedName("has_buy")
        val hasBuy: Int = 0,
        @SerializedName("have_password")
        val havePassword: Int = 0,
        @SerializedName("id")
        val id: String = "",
        @SerializedName("Id")
        val id1: String = "",
        @SerializedName("img_size_total")
        val imgSizeTotal: Double = 0.0,
        @SerializedName("img_url")
        val imgUrl: String?,
        @SerializedName("img_url_compress")
        val imgUrlCompress: String = "",
        @SerializedName("img_url_compressed")
        val imgUrlCompressed: String?,
        @SerializedName("img_url_compressed_larger")
        val imgUrlCompressedLarger: String = "",
        @SerializedName("init_price")
        val initPrice: Int = 0,
        @SerializedName("is_company")
        val isCompany: Int = 0,
        @SerializedName("is_drm")
        val isDrm: Int = 0,
        @SerializedName("is_free")
        val isFree: Int = 0,
        @SerializedName("is_member")
        val isMember: Int = 0,
        @SerializedName("is_part_try")
        val isPartTry: Int = 0,
        @SerializedName("is_stop_sell")
        val isStopSell: Int = 0,
        @SerializedName("is_try")
        val isTry: Int = 0,
        @SerializedName("left_time")
        val leftTime: Int = 0,
        @SerializedName("length")
        val length: Int = 0,
        @SerializedName("line_price")
        val linePrice: Int = 0,
        @SerializedName("m3u8_url")
        val m3u8Url: String = "",
        @SerializedName("manual_stop_at")
        val manualStopAt: String = "",
        @SerializedName("member_expire_time")
        val memberExpireTime: String = "",
        @SerializedName("member_type")
        val memberType: Int = 0,
        @SerializedName("member_unit")
        val memberUnit: String = "",
        @SerializedName("old_recycle_bin_state")
        val oldRecycleBinState: Int = 0,
        @SerializedName("opf_catalog")
        val opfCatalog: String = "",
        @SerializedName("org_content")
        val orgContent: String?,
        @SerializedName("part_try_length")
        val partTryLength: Int = 0,
        @SerializedName("part_try_m3u8_url")
        val partTryM3u8Url: String = "",
        @SerializedName("part_try_url")
        val partTryUrl: String = "",
        @SerializedName("patch_img_url")
        val patchImgUrl: String = "",
        @SerializedName("patch_img_url_compressed")
        val patchImgUrlCompressed: String = "",
        @SerializedName("payment_type")
        val paymentType: Int = 0,
        @SerializedName("period")
        val period: Int = 0,
        @SerializedName("periodical_count")
        val periodicalCount: Int = 0,
        @SerializedName("price")
        val price: Int = 0,
        @SerializedName("purchase_count")
        val purchaseCount: Int = 0,
        @SerializedName("recycle_bin_state")
        val recycleBinState: Int = 0,
        @SerializedName("resource_count")
        val resourceCount: Int = 0,
        @SerializedName("resource_id")
        val resourceId: String?,
        @SerializedName("resource_type")
        val resourceType: Int = 0,
        @SerializedName("ResourceType")
        val resourceType1: Int = 0,
        @SerializedName("sale_status")
        val saleStatus: Int = 0,
        @SerializedName("sell_mode")
        val sellMode: Int = 0,
        @SerializedName("sell_type")
        val sellType: Int = 0,
        @SerializedName("seo_description")
        val seoDescription: String = "",
        @SerializedName("share_info")
        val shareInfo: ShareInfo = ShareInfo(),
        @SerializedName("shop_module")
        val shopModule: ShopModule = ShopModule(),
        @SerializedName("start_at")
        val startAt: String = "",
        @SerializedName("state")
        val state: Int = 0,
        @SerializedName("stock")
        val stock: Int = 0,
        @SerializedName("stop_at")
        val stopAt: Any? = Any(),
        @SerializedName("summary")
        val summary: String = "",
        @SerializedName("time_left")
        val timeLeft: Int = 0,
        @SerializedName("title")
        val title: String?,
        @SerializedName("total_chapters")
        val totalChapters: Int = 0,
        @SerializedName("try_audio_length")
        val tryAudioLength: Int = 0,
        @SerializedName("try_audio_url")
        val tryAudioUrl: String = "",
        @SerializedName("try_m3u8_url")
        val tryM3u8Url: String = "",
        @SerializedName("try_org_content")
        val tryOrgContent: String = "",
        @SerializedName("update_status")
        val updateStatus: Int = 0,
        @SerializedName("video_hls")
        val videoHls: String = "",
        @SerializedName("video_length")
        val videoLength: Int = 0,
        @SerializedName("video_m3u8")
        val videoM3u8: String = "",
        @SerializedName("video_mp4")
        val videoMp4: String = "",
        @SerializedName("video_mp4_high")
        val videoMp4High: String = "",
        @SerializedName("video_mp4_high_size")
        val videoMp4HighSize: Double = 0.0,
        @SerializedName("video_mp4_size")
        val videoMp4Size: Double = 0.0,
        @SerializedName("video_size")
        val videoSize: Double = 0.0,
        @SerializedName("video_url")
        val videoUrl: String?,
        @SerializedName("view_count")
        val viewCount: Int?,
        @SerializedName("visible_on")
        val visibleOn: Int?,
        @SerializedName("zb_start_at")
        val zbStartAt: String = "",
        @SerializedName("zb_start_rest_time")
        val zbStartRestTime: Int = 0,
        @SerializedName("zb_stop_at")
        val zbStopAt: String = "",
        @SerializedName("resource_info")
        val resourceInfo: ResourceInfo?,
        @SerializedName("shop_info")
        val shopInfo: ShopInfo?,
        @SerializedName("info_collection_info")
        val infoCollectionInfo: InfoCollectionInfo?
    ) {
        // Every parameter has a default, so Kotlin also emits a no-arg constructor and Gson calls
        // it before filling fields. That makes the defaults real at this level: a company_info
        // object that omits "name" yields name "" rather than null, and a missing state yields 0.
        // This only holds once the object is present. If the whole company_info key is absent, the
        // enclosing Data is not built through its constructor, so companyInfo itself is null.
        data class CompanyInfo(
                @SerializedName("company_id")
                val companyId: String = "",
                @SerializedName("cover_img")
                val coverImg: String = "",
                @SerializedName("expired_at")
                val expiredAt: String = "",
                @SerializedName("logo")
                val logo: String = "",
                @SerializedName("name")
                val name: String = "",
                @SerializedName("shop_id")
                val shopId: String = "",
                @SerializedName("state")
                val state: Int = 0,
                @SerializedName("title")
                val title: String = "",
                @SerializedName("vip_id")
                val vipId: String = ""
        )

        // Both values are Int, so is_favorite is read as a numeric flag rather than a JSON
        // boolean. Under Gson's integer adapter, a true or false sent for either key fails the
        // whole parse, as does a fractional favorite_count such as 2.5. An object that carries
        // only favorite_count 7 gives isFavorite 0.
        data class FavoritesInfo(
                @SerializedName("favorite_count")
                val favoriteCount: Int = 0,
                @SerializedName("is_favorite")
                val isFavorite: Int = 0
        )

        // With defaults on both parameters, the no-arg constructor runs first. An object like
        // {"wx":{}} therefore yields a Wx with two empty strings, and custom equal to Custom()
        // with four empty strings. An explicit "custom": null, however, is written over the
        // default and leaves custom null, because Gson sets non-primitive fields even when the
        // parsed value is null.
        data class ShareInfo(
            @SerializedName("wx")
            val wx: Wx = Wx(),
            @SerializedName("custom")
            val custom: Custom = Custom(),
        ) {
            /**
             * Both URL strings default to "" when their keys are missing. Callers can therefore
             * test for emptiness rather than null, except where the server sends the key with an
             * explicit null value.
             */
            data class Wx(
                @SerializedName("share_url")
                val shareUrl: String = "",
                @SerializedName("short_url")
                val shortUrl: String = ""
            )

            data class Custom(
                @SerializedName("share_desc")
                val share_desc: String = "",
                @SerializedName("share_img_url")
                val share_img_url: String = "",
                @SerializedName("share_img_url_compressed")
                val share_img_url_compressed: String = "",
                @SerializedName("share_title")
                val share_title: String = ""
            )
        }

        // Each setting is an Int flag, not a Boolean. All of them default to 0 when the key is
        // absent, because this class has a no-arg constructor. As a result, a missing
        // hide_view_count cannot be told apart from an explicit 0, and a JSON true/false for any
        // of these keys fails parsing.
        data class ShopModule(
            @SerializedName("authentic_state")
            val authenticState: Int = 0,
            @SerializedName("hide_comment_count")
            val hideCommentCount: Int = 0,
            @SerializedName("hide_sub_count")
            val hideSubCount: Int = 0,
            @SerializedName("hide_view_count")
            val hideViewCount: Int = 0,
            @SerializedName("is_show_resourcecount")
            val isShowResourcecount: Int = 0,
            @SerializedName("need_comment_check")
            val needCommentCheck: Int = 0
        )

        // No parameter has a default, so Gson fills this class without a constructor call. Absent
        // String keys come out null despite the non-null types, absent numbers come out 0, and
        // absent Booleans come out false. As in Data, "Id"/"id" and "ResourceType"/"resource_type"
        // are kept apart. Here, though, available is an Int, so a JSON true/false for that key
        // fails parsing, whereas Data.available accepts only a boolean. stop_at is non-null Any,
        // yet it becomes null when the key is missing or null.
        data class ResourceInfo(
            @SerializedName("Id")
            val id1: String,

            @SerializedName("ResourceType")
            val ResourceType: Int,

            @SerializedName("alive_status")
            val alive_status: Int,

            @SerializedName("alive_type")
            val alive_type: Int,

            @SerializedName("app_id")
            val app_id: String,

            @SerializedName("audio_compress_url")
            val audio_compress_url: String,

            @SerializedName("audio_length")
            val audio_length: Int,

            @SerializedName("audio_m3u8")
            val audio_m3u8: String,

            @SerializedName("audio_m3u8_url")
            val audio_m3u8_url: String,

            @SerializedName("audio_play_count")
            val audio_play_count: Int,

            @SerializedName("audio_play_time")
            val audio_play_time: Int,

            @SerializedName("audio_size")
            val audio_size: Int,

            @SerializedName("audio_url")
            val audio_url: String,

            @SerializedName("author")
            val author: String,

            @SerializedName("available")
            val available: Int,

            @SerializedName("can_select")
            val can_select: Int,

            @SerializedName("can_view")
            val can_view: Int,

            @SerializedName("catalog")
            val catalog: String,

            @SerializedName("comment_count")
            val comment_count: Int,

            @SerializedName("content")
            val content: String,

            @SerializedName("content_type")
            val content_type: Int,

            @SerializedName("download_count")
            val download_count: Int,

            @SerializedName("epub_catalog")
            val epub_catalog: String,

            @SerializedName("epub_opf")
            val epub_opf: String,

            @SerializedName("epub_url")
            val epub_url: String,

            @SerializedName("expire_renew")
            val expire_renew: String,

            @SerializedName("expire_time")
            val expire_time: String,

            @SerializedName("favorite_count")
            val favorite_count: Int,

            @SerializedName("file_from")
            val file_from: Int,

            @SerializedName("finish_count")
            val finish_count: Int,

            @SerializedName("finished_state")
            val finished_state: Int,

            @SerializedName("has_buy")
            val has_buy: Int,

            @SerializedName("has_favorite")
            val has_favorite: Int,

            @SerializedName("has_stock")
            val has_stock: Boolean,

            @SerializedName("have_password")
            val have_password: Int,

            @SerializedName("id")
            val id: String,

            @SerializedName("img_size_total")
            val img_size_total: Double,

            @SerializedName("img_url")
            val img_url: String,

            @SerializedName("img_url_compress")
            val img_url_compress: String,

            @SerializedName("img_url_compressed")
            val img_url_compressed: String,

            @SerializedName("img_url_compressed_larger")
            val img_url_compressed_larger: String,

            @SerializedName("init_price")
            val init_price: Int,

            @SerializedName("is_can_buy")
            val is_can_buy: Int,

            @SerializedName("is_company")
            val is_company: Int,

            @SerializedName("is_drm")
            val is_drm: Int,

            @SerializedName("is_free")
            val is_free: Int,

            @SerializedName("is_member")
            val is_member: Int,

            @SerializedName("is_related")
            val is_related: Int,

            @SerializedName("is_stop_sell")
            val is_stop_sell: Int,

            @SerializedName("is_try")
            val is_try: Int,

            @SerializedName("length")
            val length: Int,

            @SerializedName("line_price")
            val line_price: Int,

            @SerializedName("m3u8_url")
            val m3u8_url: String,

            @SerializedName("manual_stop_at")
            val manual_stop_at: String,

            @SerializedName("member_expire_time")
            val member_expire_time: String,

            @SerializedName("member_type")
            val member_type: Int,

            @SerializedName("member_unit")
            val member_unit: String,

            @SerializedName("need_user_info")
            val need_user_info: Int,

            @SerializedName("old_recycle_bin_state")
            val old_recycle_bin_state: Int,

            @SerializedName("opf_catalog")
            val opf_catalog: String,

            @SerializedName("org_content")
            val org_content: String,

            @SerializedName("patch_img_url")
            val patch_img_url: String,

            @SerializedName("patch_img_url_compressed")
            val patch_img_url_compressed: String,

            @SerializedName("payment_type")
            val payment_type: Int,

            @SerializedName("period")
            val period: Int,

            @SerializedName("periodical_count")
            val periodical_count: Int,

            @SerializedName("preview_audio_m3u8_url")
            val preview_audio_m3u8_url: String,

            @SerializedName("preview_audio_url")
            val preview_audio_url: String,

            @SerializedName("preview_content")
            val preview_content: String,

            @SerializedName("price")
            val price: Int,

            @SerializedName("product_id")
            val product_id: String,

            @SerializedName("purchase_count")
            val purchase_count: Int,

            @SerializedName("recycle_bin_state")
            val recycle_bin_state: Int,

            @SerializedName("resource_count")
            val resource_count: Int,

            @SerializedName("resource_id")
            val resource_id: String,

            @SerializedName("resource_type")
            val resource_type: Int,

            @SerializedName("sale_status")
            val sale_status: Int,

            @SerializedName("sell_mode")
            val sell_mode: Int,

            @SerializedName("sell_type")
            val sell_type: Int,

            @SerializedName("seo_description")
            val seo_description: String,

            @SerializedName("start_at")
            val start_at: String,

            @SerializedName("state")
            val state: Int,

            @SerializedName("stock")
            val stock: Int,

            @SerializedName("stop_at")
            val stop_at: Any,

            @SerializedName("summary")
            val summary: String,

            @SerializedName("time_left")
            val time_left: Int,

            @SerializedName("title")
            val title: String,

            @SerializedName("total_chapters")
            val total_chapters: Int,

            @SerializedName("try_audio_length")
            val try_audio_length: Int,

            @SerializedName("try_m3u8_url")
            val try_m3u8_url: String,

            @SerializedName("update_status")
            val update_status: Int,

            @SerializedName("use_svip_price")
            val use_svip_price: Boolean,

            @SerializedName("video_url")
            val video_url: String,

            @SerializedName("video_hls")
            val video_hls: String,

            @SerializedName("video_length")
            val video_length: Int,

            @SerializedName("video_m3u8")
            val video_m3u8: String,

            @SerializedName("video_mp4")
            val video_mp4: String,

            @SerializedName("video_mp4_high")
            val video_mp4_high: String,

            @SerializedName("video_mp4_size")
            val video_mp4_size: Double,

            @SerializedName("video_size")
            val video_size: Double,

            @SerializedName("video_slice_img")
            val video_slice_img: String,

            @SerializedName("video_slice_img_compress")
            val video_slice_img_compress: String,

            @SerializedName("view_count")
            val view_count: Int,

            @SerializedName("visible_on")
            val visible_on: Int,

            @SerializedName("zb_start_at")
            val zb_start_at: String,

            @SerializedName("zb_start_rest_time")
            val zb_start_rest_time: Int,

            @SerializedName("zb_stop_at")
            val zb_stop_at: String
        )
        // All fields default, so a shop_info object holding only shop_name gives app_id "" and
        // display_resources_count 0. The inner property shop_info is a String read from a key of
        // the same name one level down, and it is separate from the parent's shop_info object. If
        // the parent lacks that key, Data.shopInfo is null, since Data bypasses its constructor.
        data class ShopInfo(
            @SerializedName("app_id")
            val app_id: String = "",
            @SerializedName("display_resources_count")
            val display_resources_count: Int = 0,
            @SerializedName("shop_cover")
            val shop_cover: String = "",
            @SerializedName("shop_info")
            val shop_info: String = "",
            @SerializedName("shop_logo")
            val shop_logo: String = "",
            @SerializedName("shop_name")
            val shop_name: String = ""
        )

        // Without defaults it has no no-arg constructor. A partial object such as
        // {"user_need_collect":1} therefore leaves info_collection_url null and
        // resource_has_collection 0. Both counters are Int flags, so booleans or fractions for
        // those keys fail parsing.
        data class InfoCollectionInfo(
            @SerializedName("info_collection_url")
            val info_collection_url: String,
            @SerializedName("resource_has_collection")
            val resource_has_collection: Int,
            @SerializedName("user_need_collect")
            val user_need_collect: Int
        )

    }

}
