/*
 * Holds share content, image, link and title, which Gson maps from snake_case JSON keys. Each
 * field defaults to an empty string.
 */
package app.share2

import com.google.gson.annotations.SerializedName

data class MerchantShareEntity(
    @SerializedName("share_content")
    val shareContent: String = "",
    @SerializedName("share_image")
    val shareImage: String = "",
    @SerializedName("share_link")
    val shareLink: String = "",
    @SerializedName("share_title")
    val shareTitle: String = ""
)
