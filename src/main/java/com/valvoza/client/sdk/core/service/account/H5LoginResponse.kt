/*
 * Gson model for the H5 login reply: the ApiResponse payload holds app id, user id, display name,
 * token and integer expiry, each nullable and read from snake_case keys. @Keep stops shrinking
 * from renaming fields Gson reads by reflection.
 */
package com.valvoza.client.sdk.core.service.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

@Keep
class H5LoginResponse : ApiResponse<H5LoginResponse.Data>() {
    @Keep
    data class Data(
        @SerializedName("app_id")
        val appId: String?,
        @SerializedName("user_id")
        val userId: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("token")
        val token: String?,
        @SerializedName("expire_at")
        val expireAt: Int?,
    )
}
