/*
 * Models the JSON body of a shop detail reply as Kotlin classes that Gson fills, with no logic of
 * their own. ShopDetailResponse binds the generic ApiResponse payload to Data. Data splits the
 * reply into nested sections for shop, company, resource, products, favorites, sharing, marketing
 * and info collection. Each property is tied to its JSON key by @SerializedName and not by its
 * Kotlin name, so a property can be renamed freely, but editing an annotation string changes which
 * key feeds it. Gson ignores JSON keys that none of these classes declare.
 */
package app.book.detail

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * The type argument Data is fixed in the class declaration, not at a call site, so it stays
 * readable through reflection after erasure; that lets Gson resolve ApiResponse's generic parts as
 * Data when it is given ShopDetailResponse as the target class.
 */
class ShopDetailResponse : ApiResponse<ShopDetailResponse.Data>() {
    /**
     * shopInfo and infoCollectionInfo have no default values, so Kotlin emits no no-argument
     * constructor for Data. Gson then creates Data without running any constructor, and a key
     * missing from the JSON leaves its field at the JVM zero value (null, 0 or false) instead of
     * the default written here. A missing "share_info", for example, gives a null shareInfo even
     * though its type is non-null. The nested classes whose parameters all have defaults do get a
     * no-argument constructor, so their defaults hold for absent keys.
     */
    data class Data(
        @SerializedName("available") val available: Boolean = false,
        @SerializedName("company_info") val companyInfo: CompanyInfo = CompanyInfo(),
        @SerializedName("favorites_info") val favoritesInfo: FavoritesInfo = FavoritesInfo(),
        @SerializedName("marketing_activity") val marketingActivity: MarketingActivity = MarketingActivity(),
        @SerializedName("product_info") val productInfo: ProductInfo = ProductInfo(),
        @SerializedName("resource_info") val resourceInfo: ResourceInfo = ResourceInfo(),
        @SerializedName("share_info") val shareInfo: ShareInfo = ShareInfo(),
        @SerializedName("has_buy") val hasBuy: Int = 0,
        @SerializedName("shop_module") val shopModule: ShopModule = ShopModule(),
        @SerializedName("shop_info") val shopInfo: ShopInfo?,
        @SerializedName("info_collection_info") val infoCollectionInfo: InfoCollectionInfo?
    ) {
        /**
         * Every parameter has a default, so Gson builds ShopInfo through its no-argument
         * constructor and a missing key keeps "" or 0. Data declares the whole object nullable, so
         * a reply without "shop_info" gives null here rather than an empty ShopInfo. The
         * snake_case Kotlin names mix with the camelCase enableCourseCache, and only the
         * annotation strings matter for parsing.
         */
        data class ShopInfo(
            @SerializedName("app_id") val app_id: String = "",
            @SerializedName("display_resources_count") val display_resources_count: Int = 0,
            @SerializedName("shop_cover") val shop_cover: String = "",
            @SerializedName("shop_info") val shop_info: String = "",
            @SerializedName("shop_logo") val shop_logo: String = "",
            @SerializedName("shop_name") val shop_name: String = "",
            @SerializedName("enable_course_cache") val enableCourseCache: Int = 0
        )

        /**
         * No parameter has a default, so this class has no no-argument constructor and Gson
         * creates it without running one. Kotlin code that builds it must pass all three values.
         * In Data it is nullable and is null when the reply lacks "info_collection_info".
         */
        data class InfoCollectionInfo(
            @SerializedName("info_collection_url") val info_collection_url: String,
            @SerializedName("resource_has_collection") val resource_has_collection: Int,
            @SerializedName("user_need_collect") val user_need_collect: Int
        )

        /**
         * These flags arrive as integers, not booleans, so callers compare them with numbers, and
         * a missing key leaves 0. Gson's Int adapter also accepts a quoted number such as "1", but
         * it rejects true or false with a JsonSyntaxException.
         */
        data class ShopModule(
            @SerializedName("authentic_state") val authenticState: Int = 0,
            @SerializedName("hide_comment_count") val hideCommentCount: Int = 0,
            @SerializedName("hide_sub_count") val hideSubCount: Int = 0,
            @SerializedName("hide_view_count") val hideViewCount: Int = 0,
            @SerializedName("is_show_resourcecount") val isShowResourcecount: Int = 0,
            @SerializedName("need_comment_check") val needCommentCheck: Int = 0
        )

        /**
         * These counts are parsed from their own JSON object. ResourceInfo carries its own
         * favoriteCount and hasFavorite from another object, and nothing here keeps the two in
         * step.
         */
        data class FavoritesInfo(
            @SerializedName("favorite_count") val favoriteCount: Int = 0,
            @SerializedName("is_favorite") val isFavorite: Int = 0
        )

        /**
         * Gson matches keys case by case, so "id" and "Id" fill the separate fields id and id1,
         * and "resource_type" and "ResourceType" fill resourceType and resourceType1. A reply may
         * carry either or both spellings. Each Int field fails the whole parse with a
         * JsonSyntaxException if its JSON number does not fit an Int or has a fractional part. For
         * example, 3000000000 or 1.5 under "price" aborts parsing instead of being clamped. Time
         * fields such as startAt and expireTime are kept as raw strings with no date parsing.
         * hasStock and useSvipPrice are true booleans, while most other flags are Int.
         */
        data class ResourceInfo(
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
            @SerializedName("expire_renew") val expireRenew: String = "",
            @SerializedName("expire_time") val expireTime: String = "",
            @SerializedName("favorite_count") val favoriteCount: Int = 0,
            @SerializedName("file_from") val fileFrom: Int = 0,
            @SerializedName("finish_count") val finishCount: Int = 0,
            @SerializedName("finished_state") val finishedState: Int = 0,
            @SerializedName("has_buy") val hasBuy: Int = 0,
            @SerializedName("has_favorite") val hasFavorite: Int = 0,
            @SerializedName("has_stock") val hasStock: Boolean = false,
            @SerializedName("have_password") val havePassword: Int = 0,
            @SerializedName("id") val id: String = "",
            @SerializedName("Id") val id1: String = "",
            @SerializedName("img_url") val imgUrl: String = "",
            @SerializedName("img_url_compress") val imgUrlCompress: String = "",
            @SerializedName("img_url_compressed") val imgUrlCompressed: String = "",
            @SerializedName("img_url_compressed_larger") val imgUrlCompressedLarger: String = "",
            @SerializedName("init_price") val initPrice: Int = 0,
            @SerializedName("is_can_buy") val isCanBuy: Int = 0,
            @SerializedName("is_chosen") val isChosen: Int = 0,
            @SerializedName("is_company") val isCompany: Int = 0,
            @SerializedName("is_discount") val isDiscount: Int = 0,
            @SerializedName("is_drm") val isDrm: Int = 0,
            @SerializedName("is_free") val isFree: Int = 0,
            @SerializedName("is_member") val isMember: Int = 0,
            @SerializedName("is_related") val isRelated: Int = 0,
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
            @SerializedName("need_user_info") val needUserInfo: Int = 0,
            @SerializedName("old_recycle_bin_state") val oldRecycleBinState: Int = 0,
            @SerializedName("opf_catalog") val opfCatalog: String = "",
            @SerializedName("order_weight") val orderWeight: Int = 0,
            @SerializedName("org_content") val orgContent: String = "",
            @SerializedName("patch_img_url") val patchImgUrl: String = "",
            @SerializedName("patch_img_url_compressed") val patchImgUrlCompressed: String = "",
            @SerializedName("payment_type") val paymentType: Int = 0,
            @SerializedName("period") val period: Int = 0,
            @SerializedName("periodical_count") val periodicalCount: Int = 0,
            @SerializedName("preview_audio_m3u8_url") val previewAudioM3u8Url: String = "",
            @SerializedName("preview_audio_url") val previewAudioUrl: String = "",
            @SerializedName("preview_content") val previewContent: String = "",
            @SerializedName("price") val price: Int = 0,
            @SerializedName("product_id") val productId: String = "",
            @SerializedName("purchase_count") val purchaseCount: Int = 0,
            @SerializedName("recycle_bin_state") val recycleBinState: Int = 0,
            @SerializedName("resource_count") val resourceCount: Int = 0,
            @SerializedName("resource_id") val resourceId: String = "",
            @SerializedName("resource_type") val resourceType: Int = 0,
            @SerializedName("ResourceType") val resourceType1: Int = 0,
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
            @SerializedName("try_m3u8_url") val tryM3u8Url: String = "",
            @SerializedName("try_org_content") val tryOrgContent: String = "",
            @SerializedName("update_status") val updateStatus: Int = 0,
            @SerializedName("use_svip_price") val useSvipPrice: Boolean = false,
            @SerializedName("video_hls") val videoHls: String = "",
            @SerializedName("video_length") val videoLength: Int = 0,
            @SerializedName("video_m3u8") val videoM3u8: String = "",
            @SerializedName("video_mp4") val videoMp4: String = "",
            @SerializedName("video_mp4_high") val videoMp4High: String = "",
            @SerializedName("video_mp4_size") val videoMp4Size: Int = 0,
            @SerializedName("video_size") val videoSize: Int = 0,
            @SerializedName("video_slice_img") val videoSliceImg: String = "",
            @SerializedName("video_slice_img_compress") val videoSliceImgCompress: String = "",
            @SerializedName("view_count") val viewCount: Int = 0,
            @SerializedName("visible_on") val visibleOn: Int = 0,
            @SerializedName("zb_start_at") val zbStartAt: String = "",
            @SerializedName("zb_start_rest_time") val zbStartRestTime: Int = 0,
            @SerializedName("zb_stop_at") val zbStopAt: String = "",
            @SerializedName("updated_at") val updatedAt: String = "",
            @SerializedName("is_show_download_btn") val isShowDownloadBtn: Int = 0
        )

        /**
         * A flat block of company fields, with state as an Int and every other value kept as a
         * string. A missing key keeps its "" or 0 default, because every parameter has one.
         */
        data class CompanyInfo(
            @SerializedName("company_id") val companyId: String = "",
            @SerializedName("cover_img") val coverImg: String = "",
            @SerializedName("expired_at") val expiredAt: String = "",
            @SerializedName("logo") val logo: String = "",
            @SerializedName("name") val name: String = "",
            @SerializedName("shop_id") val shopId: String = "",
            @SerializedName("state") val state: Int = 0,
            @SerializedName("title") val title: String = "",
            @SerializedName("vip_id") val vipId: String = ""
        )

        /**
         * Each sharing channel defaults to an empty instance, so a reply without "wx" or "custom"
         * still yields objects whose strings are "". The same key "share_desc" appears in both Wx
         * and Custom; since they are separate classes, the two values are parsed independently and
         * do not clash.
         */
        data class ShareInfo(
            @SerializedName("wx") val wx: Wx = Wx(),
            @SerializedName("custom") val custom: Custom = Custom()
        ) {
            // shareUrl and shortUrl are separate keys, and nothing here derives one from the
            // other.
            data class Wx(
                @SerializedName("share_url") val shareUrl: String = "",
                @SerializedName("short_url") val shortUrl: String = "",
                @SerializedName("share_title") val shareTitle: String = "",
                @SerializedName("share_desc") val shareDesc: String = ""
            )

            // The Kotlin names repeat the snake_case keys, unlike Wx's camelCase names for the
            // same JSON fields.
            data class Custom(
                @SerializedName("share_desc") val share_desc: String = "",
                @SerializedName("share_img_url") val share_img_url: String = "",
                @SerializedName("share_img_url_compressed") val share_img_url_compressed: String = "",
                @SerializedName("share_title") val share_title: String = ""
            )
        }

        /**
         * Gson reads the element type Product from the declared List<Product> signature, so each
         * array entry becomes a Product. An absent "product_list" keeps the empty list, but an
         * explicit JSON null sets the field to null.
         */
        data class ProductInfo(
            @SerializedName("product_list") val productList: List<Product> = emptyList()
        ) {
            /**
             * These fields overlap those in ResourceInfo, but Product is a separate type, so
             * values from one are never copied into the other. Every field has a default, so a
             * partial entry still parses.
             */
            data class Product(
                @SerializedName("id") val id: String = "",
                @SerializedName("img_url") val imgUrl: String = "",
                @SerializedName("img_url_compressed") val imgUrlCompressed: String = "",
                @SerializedName("img_url_compressed_larger") val imgUrlCompressedLarger: String = "",
                @SerializedName("is_member") val isMember: Int = 0,
                @SerializedName("is_stop_sell") val isStopSell: Int = 0,
                @SerializedName("line_price") val linePrice: Int = 0,
                @SerializedName("member_type") val memberType: Int = 0,
                @SerializedName("price") val price: Int = 0,
                @SerializedName("recycle_bin_state") val recycleBinState: Int = 0,
                @SerializedName("resource_count") val resourceCount: Int = 0,
                @SerializedName("resource_type") val resourceType: Int = 0,
                @SerializedName("sell_type") val sellType: Int = 0,
                @SerializedName("state") val state: Int = 0,
                @SerializedName("summary") val summary: String = "",
                @SerializedName("title") val title: String = "",
                @SerializedName("update_num") val updateNum: Int = 0,
                @SerializedName("update_state") val updateState: Int = 0,
                @SerializedName("view_count") val viewCount: Int = 0
            )
        }

        /**
         * With element type Any, Gson uses its generic mapping: JSON objects become LinkedTreeMap,
         * arrays become lists, strings stay strings, and every number becomes a Double. For
         * example, [{"type":1}] parses to a list holding one map whose "type" value is 1.0, so
         * callers must cast and convert these values themselves.
         */
        data class MarketingActivity(
            @SerializedName("marketing_info") val marketingInfo: List<Any> = emptyList(),
            @SerializedName("marketing_info_sort") val marketingInfoSort: List<Any> = emptyList()
        )
    }
}
