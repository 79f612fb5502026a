/*
 * Holds shop settings parsed from JSON by Gson, each snake_case key bound to a property.
 */
package app.course.link.model

import com.google.gson.annotations.SerializedName

/**
 * Since userId has no default there is no no-argument constructor, so Gson builds the object
 * without running one and absent keys read as null, false or 0 rather than these defaults.
 */
data class ShopInfo(
    @SerializedName("app_id")
    val appId: String = "",
    @SerializedName("is_app_closed")
    val isAppClosed: Boolean = false,
    @SerializedName("is_sealed")
    val isSealed: Boolean = false,
    @SerializedName("jump_url")
    val jumpUrl: String = "",
    @SerializedName("micro_page_id")
    val microPageId: Int = 0,
    @SerializedName("page_title")
    val pageTitle: String = "",
    @SerializedName("shop_name")
    val shopName: String = "",
    @SerializedName("updated_at")
    val updatedAt: String = "",
    @SerializedName("user_type")
    val userType: Int = 0,
    @SerializedName("shop_logo")
    val shopLogo: String = "",
    @SerializedName("shop_url")
    val shopUrl: String = "",
    @SerializedName("user_id")
    val userId: String
)
