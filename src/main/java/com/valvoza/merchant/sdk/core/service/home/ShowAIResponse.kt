/*
 * Binds the AI-entry response, whose Data holds an app id, a show flag and a jump URL; missing
 * keys fall back to "", false and "".
 */
package com.valvoza.merchant.sdk.core.service.home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

class ShowAIResponse : ApiResponse<ShowAIResponse.Data>() {
    @Keep
    data class Data(
        @field:SerializedName("ai_app_id")
        val aiAppId: String? = "",

        @field:SerializedName("is_show")
        val isShow: Boolean? = false,

        @field:SerializedName("jump_url")
        val jumpUrl: String? = ""
    )
}
