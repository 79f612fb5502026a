/*
 * Describes one shop as Gson reads it: its id, name, logo and link. Nested Stats, Badge and
 * SearchConfig objects stay null when their keys are absent.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The three strings default to empty, so a missing app_id, shop_name or shop_logo reads as ""
 * rather than null. Being a data class, it compares by all seven fields.
 */
@Keep
data class ShopInfo(
    @SerializedName("app_id") val appId: String = "",
    @SerializedName("shop_name") val shopName: String = "",
    @SerializedName("shop_logo") val shopLogoUrl: String = "",
    @SerializedName("stats") val stats: Stats? = null,
    @SerializedName("badge") val badge: Badge? = null,
    @SerializedName("jump_url") val jumpUrl: String? = null,
    @SerializedName("search_config") val searchConfig: SearchConfig? = null
) {
    /** Whether the shop's course search shows. */
    @Keep
    data class SearchConfig(@SerializedName("flag") val flag: Boolean = false)

    /**
     * Both fields are nullable, so absent keys give null, not 0.
     */
    @Keep
    data class Stats(
        @SerializedName("level") val level: Int? = null,
        @SerializedName("score") val score: Int? = null
    )

    /**
     * badge_enabled is a nullable Boolean, so a missing key is neither true nor false.
     */
    @Keep
    data class Badge(
        @SerializedName("badge_level") val badgeLevel: Int? = null,
        @SerializedName("badge_enabled") val badgeEnabled: Boolean? = null
    )
}
