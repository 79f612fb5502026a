/*
 * Models the JSON body of a discount price quote, mapped by Gson through the @SerializedName keys.
 * DiscountResponse binds ApiResponse's type parameter to Data, and Data carries the order totals,
 * the goods list and the discount details. The discount details stay an untyped JsonElement, while
 * DiscountInfo, X and Pack describe a typed shape for the same kinds of entries.
 */
package app.billing.model

import app.shop.net.ApiResponse
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Gson resolves the generic superclass, so ApiResponse's type parameter is read as Data for this
 * subclass.
 */
class DiscountResponse : ApiResponse<DiscountResponse.Data>() {
    /**
     * discountInfo is the only parameter without a default, so Kotlin callers must always supply
     * it; Gson leaves it as a raw JsonElement and does not bind it to DiscountInfo.
     */
    data class Data(
        @SerializedName("discount_info") val discountInfo: JsonElement,
        @SerializedName("goods") val goods: List<Good> = emptyList(),
        @SerializedName("order_price") val orderPrice: Double = 0.0,
        @SerializedName("original_price") val originalPrice: Double = 0.0,
        @SerializedName("remaining_days") val remainingDays: Int = 0,
        @SerializedName("remaining_days_price") val remainingDaysPrice: Double = 0.0,
        @SerializedName("version_name") val versionName: String = "",
        @SerializedName("version_price") val versionPrice: Double = 0.0,
        @SerializedName("can_coupon_use") val can_coupon_use: Int = 0,
        @SerializedName("unavailable_coupon_ids") val unavailable_coupon_ids: List<String> = emptyList()
    ) {
        /** The type ResultTypeToken names; no caller reads a field of it. */
        class Item

        /**
         * The last three parameters are nullable and have no default, so callers must pass them
         * explicitly and readers must handle null.
         */
        data class Good(
            @SerializedName("app_id") val appId: String = "",
            @SerializedName("discount_package") val discountPackage: Int = 0,
            @SerializedName("goods_name") val goodsName: String = "",
            @SerializedName("img_url") val img_url: String = "",
            @SerializedName("package_id") val packageId: Int = 0,
            @SerializedName("package_month") val packageMonth: Int = 0,
            @SerializedName("price") val price: Double = 0.0,
            @SerializedName("type") val type: Int = 0,
            @SerializedName("package_duration") val package_duration: Int?,
            @SerializedName("duration_unit") val duration_unit: String?,
            @SerializedName("unit_price") val unit_price: Double?
        )

        /**
         * Each slot is nullable yet defaults to an instance, so DiscountInfo() yields zero-valued
         * X entries and an empty pack list.
         */
        data class DiscountInfo(
            @SerializedName("coupon") val coupon: X? = X(),
            @SerializedName("coin") val coin: X? = X(),
            @SerializedName("update") val update: X? = X(),
            @SerializedName("full_discount") val full_discount: X? = X(),
            @SerializedName("pack") val pack: List<Pack>? = emptyList()
        ) {
            /**
             * coupon, coin, update and full_discount all share this one shape.
             */
            data class X(
                @SerializedName("discount_id") val discountId: String = "",
                @SerializedName("discount_price") val discountPrice: Double = 0.0,
                @SerializedName("discount_type") val discountType: Int = 0
            )

            /**
             * Each pack entry adds a name, an original price and remaining days beyond the X
             * fields.
             */
            data class Pack(
                @SerializedName("discount_id") val discountId: String = "",
                @SerializedName("discount_name") val discountName: String = "",
                @SerializedName("discount_price") val discountPrice: Double = 0.0,
                @SerializedName("discount_type") val discountType: Int = 0,
                @SerializedName("original_price") val originalPrice: Double = 0.0,
                @SerializedName("remaining_days") val remainingDays: Int = 0
            )
        }
    }
}
