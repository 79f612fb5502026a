/*
 * Gson model holding a cycle time and a token. Since token has no default, there is no no-arg
 * constructor, so Gson may skip the 60 default and leave a missing cycle_time null.
 */
package com.valvoza.client.sdk.core.service.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

@Keep
class LoginDeviceLimitResponse : ApiResponse<LoginDeviceLimitResponse.Data>() {
    @Keep
    data class Data(
        @SerializedName("cycle_time")
        var cycleTime: Int? = 60,
        @SerializedName("token")
        val token: String?
    )
}
