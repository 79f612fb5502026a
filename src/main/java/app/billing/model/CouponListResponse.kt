/*
 * Maps a paged coupon-list JSON payload into nested immutable Kotlin classes for Gson. Data holds
 * the page metadata and the list of CouponData. Each CouponData wraps one Coupon, and each Coupon
 * lists its Package entries. Every constructor parameter has a default, so Kotlin also emits a
 * no-argument constructor. When Gson uses that constructor, keys missing from the JSON keep these
 * defaults instead of becoming null.
 */
package app.billing.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class CouponListResponse : ApiResponse<CouponListResponse.Data>() {
    /**
     * Each page counter defaults to 0 and path defaults to an empty string, so a 0 value cannot be
     * told apart from an absent key.
     */
    data class Data(
        @SerializedName("data") val data: List<CouponData> = emptyList(),
        @SerializedName("current_page") val currentPage: Int = 0,
        @SerializedName("from") val from: Int = 0,
        @SerializedName("last_page") val lastPage: Int = 0,
        @SerializedName("path") val path: String = "",
        @SerializedName("per_page") val perPage: Int = 0,
        @SerializedName("to") val to: Int = 0,
        @SerializedName("total") val total: Int = 0
    ) {
        /**
         * The outer invalidAt and the invalidAt inside coupon come from separate "invalid_at" keys
         * at different nesting levels, so they may differ. The isUse and invalidType fields stay
         * raw Int codes.
         */
        data class CouponData(
            @SerializedName("app_id") val appId: String = "",
            @SerializedName("cou_id") val couId: String = "",
            @SerializedName("coupon") val coupon: Coupon = Coupon(),
            @SerializedName("cu_id") val cuId: String = "",
            @SerializedName("invalid_at") val invalidAt: String = "",
            @SerializedName("invalid_type") val invalidType: Int = 0,
            @SerializedName("is_use") val isUse: Int = 0,
            @SerializedName("merchant_id") val merchantId: String = "",
            @SerializedName("receive_at") val receiveAt: String = ""
        ) {
            /**
             * Here price and requirePrice are Int, while OrderStatusResponse reads price as a
             * String. Comparing the two values needs an explicit conversion.
             */
            data class Coupon(
                @SerializedName("activity_id") val activityId: String = "",
                @SerializedName("contain_package_can_use") val containPackageCanUse: Int = 0,
                @SerializedName("coupon_type") val couponType: Int = 0,
                @SerializedName("id") val id: String = "",
                @SerializedName("invalid_at") val invalidAt: String = "",
                @SerializedName("packages") val packages: List<Package> = emptyList(),
                @SerializedName("price") val price: Int = 0,
                @SerializedName("require_price") val requirePrice: Int = 0,
                @SerializedName("require_text") val requireText: String = "",
                @SerializedName("title") val title: String = "",
                @SerializedName("use_limit") val useLimit: Int = 0,
                @SerializedName("use_type") val useType: Int = 0,
                @SerializedName("valid_at") val validAt: String = ""
            ) {
                /**
                 * The couId here is read from the same "cou_id" key as CouponData.couId, one level
                 * deeper.
                 */
                data class Package(
                    @SerializedName("cou_id") val couId: String = "",
                    @SerializedName("package_id") val packageId: Int = 0,
                    @SerializedName("package_month") val packageMonth: Int = 0
                )
            }
        }
    }
}
