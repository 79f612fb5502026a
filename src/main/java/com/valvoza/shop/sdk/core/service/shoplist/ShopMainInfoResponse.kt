/*
 * Gson model of the shop home-header reply: Data carries four optional modules, each a small class
 * of nullable strings.
 */
package com.valvoza.shop.sdk.core.service.shoplist

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** A shop's home header: the modules asked for (base, domain, share, h5_custom). */
class ShopMainInfoResponse : ApiResponse<ShopMainInfoResponse.Data>() {
    /**
     * Any module missing from the reply stays null, so each is checked before its fields are read.
     */
    class Data(
        @SerializedName("base") val base: Base? = null,
        @SerializedName("h5_custom") val h5Custom: H5Custom? = null,
        @SerializedName("domain") val domain: Domain? = null,
        @SerializedName("share") val share: Share? = null
    )

    /**
     * Name and logo only.
     */
    class Base(@SerializedName("shop_name") val shopName: String? = null, @SerializedName("shop_logo") val shopLogo: String? = null)

    class H5Custom(@SerializedName("shop_info") val shopInfo: String? = null, @SerializedName("shop_cover") val shopCover: String? = null)

    /**
     * Only the shop's H5 address is read from the domain module.
     */
    class Domain(@SerializedName("h5_url") val h5Url: String? = null)

    class Share(
        @SerializedName("share_image") val shareImage: String? = null,
        @SerializedName("share_title") val shareTitle: String? = null,
        @SerializedName("share_content") val shareContent: String? = null
    )
}
