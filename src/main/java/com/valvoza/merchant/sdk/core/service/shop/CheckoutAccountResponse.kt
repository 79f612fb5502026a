/*
 * Describes a checkout account response body for Gson. The inherited ApiResponse is typed with
 * Data. Data pairs an app id with two customer accounts, one keyed by phone and one by union id,
 * plus a flag saying whether they can be merged.
 */
package com.valvoza.merchant.sdk.core.service.shop

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valvoza.merchant.sdk.core.service.net.ApiResponse

class CheckoutAccountResponse: ApiResponse<CheckoutAccountResponse.Data>() {

    /**
     * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can
     * use. Keys missing from the JSON keep their defaults, while an explicit JSON null still
     * yields null, so the fields are nullable.
     */
    @Keep
    data class Data(
        @SerializedName("app_id") val appId: String? = "",
        @SerializedName("c_user_ids") val cUserIds: CUserIds? = CUserIds(),
        @SerializedName("can_merge") val canMerge: Boolean? = false
    ) {

        /**
         * Holds both accounts side by side, and each one carries its own select flag.
         */
        @Keep
        data class CUserIds(
            @SerializedName("phone_info") val phoneInfo: PhoneInfo? = PhoneInfo(),
            @SerializedName("union_id_info") val unionIdInfo: UnionIdInfo? = UnionIdInfo()
        ) {

            /**
             * Has the same fields as UnionIdInfo except union_id.
             */
            @Keep
            data class PhoneInfo(
                @SerializedName("c_user_id") val cUserId: String? = "",
                @SerializedName("user_balance") val userBalance: Int? = 0,
                @SerializedName("user_buy_num") val userBuyNum: Int? = 0,
                @SerializedName("user_coupon_num") val userCouponNum: Int? = 0,
                @SerializedName("select") val select: Boolean? = false,
                @SerializedName("account_source") val account_source: String? = "",
                @SerializedName("can_not_merge_reason") val canNotMergeReason: List<String>? = emptyList()
            )

            /**
             * canNotMergeReason defaults to an empty list when the key is absent.
             */
            @Keep
            data class UnionIdInfo(
                @SerializedName("c_user_id") val cUserId: String? = "",
                @SerializedName("union_id") val unionId: String? = "",
                @SerializedName("user_balance") val userBalance: Int? = 0,
                @SerializedName("user_buy_num") val userBuyNum: Int? = 0,
                @SerializedName("user_coupon_num") val userCouponNum: Int? = 0,
                @SerializedName("select") val select: Boolean? = false,
                @SerializedName("account_source") val account_source: String? = "",
                @SerializedName("can_not_merge_reason") val canNotMergeReason: List<String>? = emptyList()
            )
        }
    }
}
