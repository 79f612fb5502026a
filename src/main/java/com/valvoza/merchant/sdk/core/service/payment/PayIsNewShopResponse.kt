/*
 * Models the server reply that says whether a shop is new, plus its shop and merchant details, by
 * typing the generic ApiResponse payload as the nested Data class.
 */
package com.valvoza.merchant.sdk.core.service.payment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

class PayIsNewShopResponse : ApiResponse<PayIsNewShopResponse.Data>() {
    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson leaves
     * missing JSON keys at these empty or zero values; the JSON names come from SerializedName,
     * not the property names.
     */
    @Keep
    data class Data(
        @SerializedName("create_time")
        val createTime: String = "",
        @SerializedName("extra")
        val extra: String = "",
        @SerializedName("footer_logo")
        val footerLogo: String = "",
        @SerializedName("merchant_id")
        val merchantId: String = "",
        @SerializedName("profile")
        val profile: String = "",
        @SerializedName("shop_id")
        val shopId: String = "",
        @SerializedName("shop_logo")
        val shopLogo: String = "",
        @SerializedName("shop_name")
        val shopName: String = "",
        @SerializedName("use_collection")
        val useCollection: Int = 0,
        @SerializedName("use_https")
        val useHttps: Int = 0,
        @SerializedName("wx_app_type")
        val wxAppType: Int = 0,
        @SerializedName("is_new_shop")
        val isNewShop: Boolean = false
    )
}
