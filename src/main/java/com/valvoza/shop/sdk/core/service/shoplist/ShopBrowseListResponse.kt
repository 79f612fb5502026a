/*
 * Models a JSON shop-list response whose payload is a list of shop entries, each holding basic
 * shop fields, custom page fields and a resource count.
 */
package com.valvoza.shop.sdk.core.service.shoplist

import androidx.annotation.Keep
import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class ShopBrowseListResponse : ApiResponse<List<ShopBrowseListResponse.Data>>() {
    @Keep
    data class Data(
        @SerializedName("base") val base: Base = Base(),
        @SerializedName("h5_custom") val h5Custom: H5Custom = H5Custom(),
        @SerializedName("display_resources_count") val displayResourcesCount: Int = 0
    )

    @Keep
    data class Base(
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("shop_name") val shopName: String = "",
        @SerializedName("shop_logo") val shopLogo: String = ""
    )

    @Keep
    data class H5Custom(
        @SerializedName("is_show_app") val isShowApp: Int = 0,
        @SerializedName("shop_info") val shopInfo: Any = Any(),
        @SerializedName("shop_cover") val shopCover: Any = Any()
    )
}
