/*
 * Gson model for push parameters; each field is a nullable String, defaulting to empty, read from
 * its snake_case JSON key, and @Keep keeps the class from being shrunk.
 */
package com.valvoza.merchant.ui.push.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Params(
    @SerializedName("shop_id")
    val shopId: String? = "",

    @SerializedName("resource_id")
    val resourceId: String? = "",

    @SerializedName("resource_type")
    val resourceType: String? = "",

    @SerializedName("content_app_id")
    val contentAppId: String? = "",

    @SerializedName("id")
    val id: String? = "",

    @SerializedName("url")
    val url: String? = ""
)
