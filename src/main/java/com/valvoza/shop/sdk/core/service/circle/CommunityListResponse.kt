/*
 * Gson reads the circle list into CommunityItem, the data of the shared ApiResponse wrapper, whose
 * list holds one Item per circle. has_more and has_recycle arrive as ints, not booleans.
 */
package com.valvoza.shop.sdk.core.service.circle

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

/** The circle list's page (xe.community.list.get): the circles, whether more pages follow, whether the recycle bin holds any. */
class CommunityListResponse : ApiResponse<CommunityListResponse.CommunityItem>() {

    @Keep
    data class CommunityItem(
        @SerializedName("list") var list: List<Item>? = null,
        @SerializedName("has_more") var hasMore: Int? = 0,
        @SerializedName("has_recycle") var hasRecycle: Int? = 0
    )

    @Keep
    data class Item(
        @SerializedName("app_id") var appId: String? = "",
        @SerializedName("shop_name") var shopName: String? = "",
        @SerializedName("shop_logo") var shopLogo: String? = "",
        @SerializedName("img_url") var imgUrl: String? = "",
        @SerializedName("resource_title") var resourceTitle: String? = "",
        @SerializedName("dynamic_desc") var dynamicDesc: String? = "",
        @SerializedName("user_id") var userId: String? = "",
        @SerializedName("resource_id") var resourceId: String? = "",
        @SerializedName("resource_type") var resourceType: Int? = 0,
        @SerializedName("top") var top: Int? = 0,
        @SerializedName("jump_url") var jumpUrl: String? = ""
    )
}
