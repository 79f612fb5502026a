/*
 * Response type whose Data groups shop fields into four nested, nullable sections, each field
 * mapped from a snake_case JSON key through Gson's SerializedName.
 */
package app.shop.response

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class ShopInfoResponse : ApiResponse<ShopInfoResponse.Data>() {
    /**
     * Sections default to empty instances but are declared nullable, so callers still need null
     * checks.
     */
    data class Data(
        @SerializedName("base")
        val base: Base? = Base(),
        @SerializedName("domain")
        val domain: Domain? = Domain(),
        @SerializedName("share")
        val share: Share? = Share(),
        @SerializedName("alive")
        val alive: Alive? = Alive()
    )

    /**
     * Every string field defaults to an empty string rather than null.
     */
    data class Base(
        @SerializedName("app_id")
        val appId: String = "",
        @SerializedName("shop_logo")
        val shopLogo: String = "",
        @SerializedName("shop_name")
        val shopName: String = ""
    )

    data class Domain(
        @SerializedName("h5_url")
        val h5Url: String = "",
        @SerializedName("pc_url")
        val pcUrl: String = ""
    )

    /**
     * Holds both a full and a compressed share image alongside the share title and content.
     */
    data class Share(
        @SerializedName("share_content")
        val shareContent: String = "",
        @SerializedName("share_image")
        val shareImage: String = "",
        @SerializedName("share_image_compressed")
        val shareImageCompressed: String = "",
        @SerializedName("share_title")
        val shareTitle: String = ""
    )

    data class Alive(
        @SerializedName("h5_url")
        val h5Url: String = ""
    )
}
