/*
 * Describes the JSON payload of an account check as Gson-mapped Kotlin classes: a list of Data
 * entries, each naming a shop and whether it can merge, with a CUserIds holder that has one record
 * keyed by phone and one carrying a union id. Every property is nullable with a default, so a
 * missing key keeps the default while an explicit JSON null yields null.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

/**
 * Binds ApiResponse's type argument to a List of Data, so each list element is read as one Data.
 */
class CheckAccountResponse: ApiResponse<List<CheckAccountResponse.Data>>() {
    /**
     * Keep stops code shrinking from stripping or renaming this class, which Gson fills by
     * reflection using the SerializedName keys.
     */
    @Keep
    data class Data(
        @SerializedName("app_id")
        val appId: String? = "",
        @SerializedName("c_user_ids")
        val cUserIds: CUserIds? = CUserIds(),
        @SerializedName("can_merge")
        val canMerge: Boolean? = false,
        @SerializedName("shop_logo")
        val shopLogo: String? = "",
        @SerializedName("shop_name")
        val shopName: String? = ""
    ) {
        /**
         * Each of the two records defaults to an empty instance, so a response missing either key
         * still gives a non-null object with default fields.
         */
        @Keep
        data class CUserIds(
            @SerializedName("phone_info")
            val phoneInfo: PhoneInfo? = PhoneInfo(),
            @SerializedName("union_id_info")
            val unionIdInfo: UnionIdInfo? = UnionIdInfo()
        ) {
            /**
             * Each account record carries its own select flag and can_not_merge_reason list,
             * separate from the shop-level canMerge on Data.
             */
            @Keep
            data class PhoneInfo(
                @SerializedName("account_source")
                val accountSource: String? = "",
                @SerializedName("c_user_id")
                val cUserId: String? = "",
                @SerializedName("user_balance")
                val userBalance: Int? = 0,
                @SerializedName("user_buy_num")
                val userBuyNum: Int? = 0,
                @SerializedName("user_coupon_num")
                val userCouponNum: Int? = 0,
                @SerializedName("wx_avatar")
                val wxAvatar: String? = "",
                @SerializedName("wx_nickname")
                val wxNickname: String? = "",
                @SerializedName("select")
                val select: Boolean? = false,
                @SerializedName("is_order")
                val isOrder: Boolean? = false,
                @SerializedName("can_not_merge_reason")
                val canNotMergeReason: List<String>? = listOf()
            )

            /**
             * Has the same fields as PhoneInfo plus union_id, in a different order, which does not
             * matter for JSON key mapping.
             */
            @Keep
            data class UnionIdInfo(
                @SerializedName("account_source")
                val accountSource: String? = "",
                @SerializedName("c_user_id")
                val cUserId: String? = "",
                @SerializedName("select")
                val select: Boolean? = false,
                @SerializedName("union_id")
                val unionId: String? = "",
                @SerializedName("user_balance")
                val userBalance: Int? = 0,
                @SerializedName("user_buy_num")
                val userBuyNum: Int? = 0,
                @SerializedName("user_coupon_num")
                val userCouponNum: Int? = 0,
                @SerializedName("wx_avatar")
                val wxAvatar: String? = "",
                @SerializedName("wx_nickname")
                val wxNickname: String? = "",
                @SerializedName("is_order")
                val isOrder: Boolean? = false,
                @SerializedName("can_not_merge_reason")
                val canNotMergeReason: List<String>? = listOf()
            )
        }
    }
}
