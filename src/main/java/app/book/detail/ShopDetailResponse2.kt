/*
 * Describes the JSON reply to a shop detail request as Gson-mapped Kotlin data classes that hold
 * no logic of their own. ShopDetailResponse2 passes its nested Data class to ApiResponse as the
 * type argument, and Data holds one object per top-level section, such as company, resource and
 * share details. Gson matches each property by its @SerializedName key and reads the value by the
 * declared Kotlin type. Most flags are Int, while available, has_stock and use_svip_price are
 * Boolean, so a JSON boolean where an Int is declared, or a number where a Boolean is declared,
 * makes parsing fail. The List<Any> properties have no element type, so their items come back as
 * Gson's generic maps, lists, strings, numbers and booleans.
 */
package app.book.detail

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Data is given to ApiResponse as a concrete type argument, so when Gson parses into
 * ShopDetailResponse2 it can resolve any ApiResponse field declared with that type parameter to
 * Data and build the nested classes rather than plain maps. Every parameter of Data and of its
 * nested classes has a default, so Kotlin also generates a no-argument constructor for each one,
 * and keys missing from the reply keep those defaults. Keys are matched case-sensitively, so
 * ResourceInfo keeps "id" and "Id", and "resource_type" and "ResourceType", as separate
 * properties. Giving two properties the same key makes Gson reject the class.
 */
class ShopDetailResponse2 : ApiResponse<ShopDetailResponse2.Data>() {

    /**
     * 店铺详情数据
     */
    data class Data(
        /** 是否可用 */
        @SerializedName("available")
        val available: Boolean = false,

        /** 企业信息 */
        @SerializedName("company_info")
        val companyInfo: CompanyInfo = CompanyInfo(),

        /** 收藏信息 */
        @SerializedName("favorites_info")
        val favoritesInfo: FavoritesInfo = FavoritesInfo(),

        /** 营销活动 */
        @SerializedName("marketing_activity")
        val marketingActivity: MarketingActivity = MarketingActivity(),

        /** 商品信息 */
        @SerializedName("product_info")
        val productInfo: ProductInfo = ProductInfo(),

        /** 资源信息 */
        @SerializedName("resource_info")
        val resourceInfo: ResourceInfo = ResourceInfo(),

        /** 分享信息 */
        @SerializedName("share_info")
        val shareInfo: ShareInfo = ShareInfo(),

        /** 店铺模块 */
        @SerializedName("shop_module")
        val shopModule: ShopModule = ShopModule()
    ) {
        /** 企业信息 */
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

        /** 收藏信息 */
        data class FavoritesInfo(
            @SerializedName("favorite_count")
            val favoriteCount: Int = 0,

            @SerializedName("is_favorite")
            val isFavorite: Int = 0
        )

        /** 营销活动 */
        data class MarketingActivity(
            @SerializedName("marketing_info")
            val marketingInfo: List<Any> = emptyList(),

            @SerializedName("marketing_info_sort")
            val marketingInfoSort: List<Any> = emptyList()
        )

        /** 商品信息 */
        data class ProductInfo(
            @SerializedName("product_list")
            val productList: List<Any> = emptyList()
        )

        /** 资源信息 */
        data class ResourceInfo(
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
            val available: Int = 0,

            @SerializedName("can_select")
            val canSelect: Int = 0,

            @SerializedName("can_view")
            val canView: Int = 0,

            @SerializedName("catalog")
            val catalog: String = "",

            @SerializedName("comment_count")
            val commentCount: Int = 0,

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

            @SerializedName("expire_renew")
            val expireRenew: String = "",

            @SerializedName("expire_time")
            val expireTime: String = "",

            @SerializedName("favorite_count")
            val favoriteCount: Int = 0,

            @SerializedName("file_from")
            val fileFrom: Int = 0,

            @SerializedName("finish_count")
            val finishCount: Int = 0,

            @SerializedName("finished_state")
            val finishedState: Int = 0,

            @SerializedName("has_buy")
            val hasBuy: Int = 0,

            @SerializedName("has_favorite")
            val hasFavorite: Int = 0,

            @SerializedName("has_stock")
            val hasStock: Boolean = false,

            @SerializedName("have_password")
            val havePassword: Int = 0,

            @SerializedName("id")
            val id: String = "",

            @SerializedName("Id")
            val id1: String = "",

            @SerializedName("img_url")
            val imgUrl: String = "",

            @SerializedName("img_url_compress")
            val imgUrlCompress: String = "",

            @SerializedName("img_url_compressed")
            val imgUrlCompressed: String = "",

            @SerializedName("img_url_compressed_larger")
            val imgUrlCompressedLarger: String = "",

            @SerializedName("init_price")
            val initPrice: Int = 0,

            @SerializedName("is_can_buy")
            val isCanBuy: Int = 0,

            @SerializedName("is_chosen")
            val isChosen: Int = 0,

            @SerializedName("is_company")
            val isCompany: Int = 0,

            @SerializedName("is_discount")
            val isDiscount: Int = 0,

            @SerializedName("is_drm")
            val isDrm: Int = 0,

            @SerializedName("is_free")
            val isFree: Int = 0,

            @SerializedName("is_member")
            val isMember: Int = 0,

            @SerializedName("is_related")
            val isRelated: Int = 0,

            @SerializedName("is_sequence")
            val isSequence: Int = 0,

            @SerializedName("is_stop_sell")
            val isStopSell: Int = 0,

            @SerializedName("is_try")
            val isTry: Int = 0,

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

            @SerializedName("need_user_info")
            val needUserInfo: Int = 0,

            @SerializedName("old_recycle_bin_state")
            val oldRecycleBinState: Int = 0,

            @SerializedName("opf_catalog")
            val opfCatalog: String = "",

            @SerializedName("order_weight")
            val orderWeight: Int = 0,

            @SerializedName("org_content")
            val orgContent: String = "",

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

            @SerializedName("preview_audio_m3u8_url")
            val previewAudioM3u8Url: String = "",

            @SerializedName("preview_audio_url")
            val previewAudioUrl: String = "",

            @SerializedName("preview_content")
            val previewContent: String = "",

            @SerializedName("price")
            val price: Int = 0,

            @SerializedName("product_id")
            val productId: String = "",

            @SerializedName("purchase_count")
            val purchaseCount: Int = 0,

            @SerializedName("recycle_bin_state")
            val recycleBinState: Int = 0,

            @SerializedName("resource_count")
            val resourceCount: Int = 0,

            @SerializedName("resource_id")
            val resourceId: String = "",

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

            @SerializedName("start_at")
            val startAt: String = "",

            @SerializedName("state")
            val state: Int = 0,

            @SerializedName("stock")
            val stock: Int = 0,

            @SerializedName("summary")
            val summary: String = "",

            @SerializedName("time_left")
            val timeLeft: Int = 0,

            @SerializedName("title")
            val title: String = "",

            @SerializedName("total_chapters")
            val totalChapters: Int = 0,

            @SerializedName("try_audio_length")
            val tryAudioLength: Int = 0,

            @SerializedName("try_m3u8_url")
            val tryM3u8Url: String = "",

            @SerializedName("try_org_content")
            val tryOrgContent: String = "",

            @SerializedName("update_status")
            val updateStatus: Int = 0,

            @SerializedName("use_svip_price")
            val useSvipPrice: Boolean = false,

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

            @SerializedName("video_mp4_size")
            val videoMp4Size: Int = 0,

            @SerializedName("video_size")
            val videoSize: Int = 0,

            @SerializedName("video_slice_img")
            val videoSliceImg: String = "",

            @SerializedName("video_slice_img_compress")
            val videoSliceImgCompress: String = "",

            @SerializedName("view_count")
            val viewCount: Int = 0,

            @SerializedName("visible_on")
            val visibleOn: Int = 0,

            @SerializedName("zb_start_at")
            val zbStartAt: String = "",

            @SerializedName("zb_start_rest_time")
            val zbStartRestTime: Int = 0,

            @SerializedName("zb_stop_at")
            val zbStopAt: String = ""
        )

        /** 分享信息 */
        data class ShareInfo(
            @SerializedName("wx")
            val wx: Wx = Wx()
        ) {
            // Holds the two link strings found under the "wx" key of share_info. ShareInfo
            // defaults to a fresh Wx and Data defaults to a fresh ShareInfo, so
            // shareInfo.wx.shareUrl can be read without null checks even when share_info or wx is
            // missing from the reply. In that case, both strings are empty. If wx is present but
            // lacks one key, only that property stays empty. For example, {"share_url":"u"} gives
            // shareUrl "u" and shortUrl "".
            data class Wx(
                @SerializedName("share_url")
                val shareUrl: String = "",

                @SerializedName("short_url")
                val shortUrl: String = ""
            )
        }

        /** 店铺模块 */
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
    }
}
