/*
 * Models the shop-list reply Gson parses: an ApiResponse wrapper whose Data holds a shops list, a
 * total and a blank-image string.
 */
package com.valvoza.merchant.sdk.core.service.shop

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valvoza.merchant.sdk.core.service.net.ApiResponse

/**
 * Keep on the outer and nested classes stops shrinking from removing any level Gson builds
 * reflectively.
 */
@Keep
class ShopListNewResponse : ApiResponse<ShopListNewResponse.Data>() {
    /**
     * With every parameter defaulted, Kotlin emits a no-argument constructor, so an absent key
     * keeps its default but an explicit JSON null stays null.
     */
    @Keep
    data class Data(
        @SerializedName("shop_blank_image") val shopBlankImage: String? = "",
        @SerializedName("shops") val shops: List<Shop>? = listOf(),
        @SerializedName("total") val total: Int? = 0
    ) {
        /**
         * has_expired and is_teacher are Int, so callers test numeric values rather than booleans.
         */
        @Keep
        data class Shop(
            //应用ID
            @SerializedName("app_id") val appId: String? = "",
            //拉取店铺选择原因
            @SerializedName("choose_msg") val chooseMsg: String? = "",
            //拉取店铺选择状态
            @SerializedName("choose_status") val chooseStatus: Int? = 0,
            @SerializedName("expire_time") val expireTime: String? = "",
            //是否已过期
            @SerializedName("has_expired") val hasExpired: Int? = 0,
            @SerializedName("is_teacher") val isTeacher: Int? = 0,
            @SerializedName("shop_name") val shopName: String? = "",
            @SerializedName("status") val status: Int? = 0,
            //版本类型
            @SerializedName("version_type") val versionType: Int? = 0,
            @SerializedName("shop_logo") val shopLogo: String? = "",
            @SerializedName("last_login") val lastLogin: Int? = 0,
            @SerializedName("role_list") val roleList: List<String>? = listOf()
        )
    }
}
