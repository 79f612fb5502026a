/*
 * Describes one product within a prize, read from JSON by Gson through the names given in
 * @SerializedName.
 */
package app.prize.model

import com.google.gson.annotations.SerializedName

/**
 * Nullable fields stay null when their key is absent; prizeType defaults to -1, so a missing type
 * differs from a zero value, and havePassword is an Int, not a Boolean.
 */
data class PrizeProduct(
    @SerializedName("prize_product_id") val prizeProductId: String = "",
    @SerializedName("prize_custom_title") val prizeCustomTitle: String = "",
    @SerializedName("prize_num") val prizeNum: Int = 0,
    @SerializedName("prize_image_url") val prizeImageUrl: String? = null,
    @SerializedName("resource_id") val resourceId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("have_password") val havePassword: Int? = null,
    @SerializedName("prize_value") val prizeValue: String? = null,
    @SerializedName("prize_type") val prizeType: Int = -1,
    @SerializedName("points") val points: Int = 0,
)
