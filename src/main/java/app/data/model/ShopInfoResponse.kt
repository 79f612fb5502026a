/*
 * Models the shop-summary payload of an API response as a Gson-mapped Kotlin class.
 * ShopInfoResponse binds the generic ApiResponse to its nested Data type. Data carries the shop's
 * identity, share text and images, today's income, order and visitor figures, and expiry details.
 * It nests AuthorityInfo, a set of per-feature permission flags, and GzhInfo, and each field is
 * matched to its snake_case JSON key through @SerializedName.
 */
package app.data.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Subclassing with the concrete type argument Data records the payload type in the class's generic
 * superclass signature, where reflection can still read it despite erasure. The empty parentheses
 * call ApiResponse's no-argument constructor.
 */
class ShopInfoResponse : ApiResponse<ShopInfoResponse.Data>(){

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor and Gson
     * fills fields reflectively on top of these defaults. Only missing keys keep a default; an
     * explicit JSON null is stored as null even in a non-null field. Counts are Strings while
     * income and valvoza_point are Doubles, so each follows the JSON type it is declared with.
     */
    data class Data(
            @SerializedName("app_id")
            val appId: String = "",
            @SerializedName("authority_info")
            val authorityInfo: AuthorityInfo = AuthorityInfo(),
            @SerializedName("discount_coupon_count")
            var discountCouponCount: String = "",
            @SerializedName("expiration_time")
            val expirationTime: String = "",
            @SerializedName("expiration_day")
            val expiration_day: Int = 0,
            @SerializedName("gzh_info")
            val gzhInfo: GzhInfo = GzhInfo(),
            @SerializedName("had_attestation")
            val hadAttestation: String = "",
            @SerializedName("had_gzh")
            val hadGzh: String = "",
            @SerializedName("share_content")
            val shareContent: String = "",
            @SerializedName("share_image")
            val shareImage: String = "",
            @SerializedName("share_image_compress")
            val shareImageCompress: String = "",
            @SerializedName("share_title")
            val shareTitle: String? = "",
            @SerializedName("shop_category_id")
            val shopCategoryId: String = "",
            @SerializedName("shop_category_name")
            var shopCategoryName: String? = "",
            @SerializedName("shop_homepage_url")
            val shopHomepageUrl: String? = "",
            @SerializedName("shop_icon")
            val shopIcon: String? = "",
            @SerializedName("shop_kind_id")
            val shopKindId: String = "",
            @SerializedName("shop_kind_name")
            val shopKindName: String = "",
            @SerializedName("shop_name")
            val shopName: String = "",
            @SerializedName("today_income_amount")
            val todayIncomeAmount: Double = 0.0,
            @SerializedName("today_order_count")
            val todayOrderCount: String = "",
            @SerializedName("today_visitor_count")
            val todayVisitorCount: String = "",
            @SerializedName("valvoza_point")
            val valvozaPoint: Double = 0.0
    ) {
        // Each flag is an Int read straight from the JSON, and a key missing from the response
        // leaves it at 0. Several Kotlin names differ from their keys, so code must use the Kotlin
        // name. For example, had_see_shop_permission is filled from had_see_shop_info_auth, and
        // had_marking_permission is filled from had_shop_market_auth. Renaming a property is safe
        // while its @SerializedName stays the same. Changing the annotation string breaks the
        // mapping and silently leaves that flag at 0.
        data class AuthorityInfo(
                @SerializedName("had_asset_module_auth")
                val hadAssetModuleAuth: Int = 0,
                @SerializedName("had_comment_module_auth")
                val hadCommentModuleAuth: Int = 0,
                @SerializedName("had_feedback_module_auth")
                val hadFeedbackModuleAuth: Int = 0,
                @SerializedName("had_order_module_auth")
                val hadOrderModuleAuth: Int = 0,
                @SerializedName("had_set_shop_auth")
                val hadSetShopAuth: Int = 0,
                @SerializedName("had_shop_data_auth")
                val had_shop_data_auth: Int = 0,
                @SerializedName("had_user_module_auth")
                val hadUserModuleAuth: Int = 0,

                // 查看店铺信息
                @SerializedName("had_see_shop_info_auth")
                val had_see_shop_permission: Int = 0,
                // 营销权限
                @SerializedName("had_shop_market_auth")
                val had_marking_permission: Int = 0,
                // 币权限
                @SerializedName("had_valvoza_coin_auth")
                val had_valvoza_coin_auth: Int = 0,
                // 提现权限
                @SerializedName("had_shop_withdraw_auth")
                val had_shop_withdraw_auth: Int = 0,
                // 发货权限
                @SerializedName("had_shop_ship_auth")
                val had_shop_ship_auth: Int = 0,
                @SerializedName("had_resource_auth")
                val had_resource_auth: Int = 0,
                @SerializedName("point_open")
                val pointOpen: Int = 0,
                @SerializedName("time_limit_open")
                val timeLimitOpen: Int = 0,
                @SerializedName("type_sel_open")
                val typeSelOpen: Int = 0
        )

        // When gzh_info is absent, Data keeps its default GzhInfo instance, so callers can read
        // gzhInfo.gzhName without a null check. The separate hadGzh string field is parsed
        // independently of this object, and the shown code never checks one against the other.
        data class GzhInfo(
                @SerializedName("gzh_name")
                val gzhName: String = ""
        )
    }
}
