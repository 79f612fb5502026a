/*
 * Maps the JSON body of a coupon list reply for Gson. A Data payload splits coupons into an
 * invalid list and a valid list, and each entry wraps its own coupon definition. Every property
 * has a default, so Kotlin generates a no-arg constructor that Gson uses, and keys absent from the
 * JSON keep those defaults. Timestamps stay raw strings and type fields stay plain ints; nothing
 * here parses or checks them.
 */
package app.billing.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Data is the type argument to ApiResponse, so the payload is read as the nested Data class below.
 */
class CouponListResponse2 : ApiResponse<CouponListResponse2.Data>() {

    /**
     * Either list is empty when its key is missing, so callers can iterate it directly.
     */
    data class Data(
        @SerializedName("invalid_coupon") val invalidCoupon: List<InvalidCoupon> = emptyList(),
        @SerializedName("valid_coupon") val validCoupon: List<ValidCoupon> = emptyList()
    ) {
        /**
         * Its fields match ValidCoupon exactly; the two differ only in how their nested Coupon
         * reads packages.
         */
        data class InvalidCoupon(
            @SerializedName("app_id") val appId: String = "",
            @SerializedName("cou_id") val couId: String = "",
            @SerializedName("coupon") val coupon: Coupon = Coupon(),
            @SerializedName("cu_id") val cuId: String = "",
            @SerializedName("invalid_at") val invalidAt: String = "",
            @SerializedName("invalid_type") val invalidType: Int = 0,
            @SerializedName("merchant_id") val merchantId: String = "",
            @SerializedName("receive_at") val receiveAt: String = ""
        ) {
            /**
             * This is a separate type from ValidCoupon.Coupon, so values cannot move between the
             * two without copying fields.
             */
            data class Coupon(
                @SerializedName("activity_id") val activityId: String = "",
                @SerializedName("contain_package_can_use") val containPackageCanUse: Int = 0,
                @SerializedName("coupon_type") val couponType: Int = 0,
                @SerializedName("id") val id: String = "",
                @SerializedName("invalid_at") val invalidAt: String = "",
                @SerializedName("packages") val packages: List<Any> = emptyList(),
                @SerializedName("price") val price: Int = 0,
                @SerializedName("require_price") val requirePrice: Int = 0,
                @SerializedName("require_text") val requireText: String = "",
                @SerializedName("title") val title: String = "",
                @SerializedName("use_limit") val useLimit: Int = 0,
                @SerializedName("use_type") val useType: Int = 0,
                @SerializedName("valid_at") val validAt: String = ""
            )
        }

        data class ValidCoupon(
            @SerializedName("app_id") val appId: String = "",
            @SerializedName("cou_id") val couId: String = "",
            @SerializedName("coupon") val coupon: Coupon = Coupon(),
            @SerializedName("cu_id") val cuId: String = "",
            @SerializedName("invalid_at") val invalidAt: String = "",
            @SerializedName("invalid_type") val invalidType: Int = 0,
            @SerializedName("merchant_id") val merchantId: String = "",
            @SerializedName("receive_at") val receiveAt: String = ""
        ) {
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
                 * packageId and packageMonth read as 0 when their keys are absent.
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
