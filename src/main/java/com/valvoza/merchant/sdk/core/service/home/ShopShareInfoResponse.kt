/*
 * Binds the shop-share response to Gson data classes. The response wraps a Data object holding two
 * groups of share text and image links, one under "custom" and one under "wx". Each group defaults
 * to an empty instance and each string defaults to "". Keys missing from the JSON therefore leave
 * empty values, while an explicit JSON null still gives null.
 */
package com.valvoza.merchant.sdk.core.service.home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valvoza.merchant.sdk.core.service.net.ApiResponse

class ShopShareInfoResponse : ApiResponse<ShopShareInfoResponse.Data>() {
    @Keep
    data class Data(
        @field:SerializedName("custom")
        val custom: Custom? = Custom(),

        @field:SerializedName("wx")
        val wx: Wx? = Wx()

    ) {
        @Keep
        data class Custom(
            @field:SerializedName("share_desc")
            val shareDesc: String? = "",

            @field:SerializedName("share_img_url")
            val shareImgUrl: String? = "",

            @field:SerializedName("share_img_url_compressed")
            val shareImgUrlCompressed: String? = "",

            @field:SerializedName("share_title")
            val shareTitle: String? = ""
        )

        @Keep
        data class Wx(
            @field:SerializedName("share_desc")
            val shareDesc: String? = "",

            @field:SerializedName("share_image")
            val shareImage: String? = "",

            @field:SerializedName("share_image_compressed")
            val shareImageCompressed: String? = "",

            @field:SerializedName("share_poster_url")
            val sharePosterUrl: String? = "",

            @field:SerializedName("share_title")
            val shareTitle: String? = "",

            @field:SerializedName("share_url")
            val shareUrl: String? = "",

            @field:SerializedName("short_url")
            val shortUrl: String? = ""
        )
    }
}
