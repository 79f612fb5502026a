/*
 * Holds four share strings that Gson fills from JSON, mapping each snake_case key through
 * @SerializedName.
 */
package com.valvoza.student.ui.webshop.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShareInfo(
    @SerializedName("share_content")
    val shareContent:String,
    @SerializedName("share_image")
    val shareImage:String,
    @SerializedName("share_link")
    val shareLink:String,
    @SerializedName("share_title")
    val shareTitle:String
)
