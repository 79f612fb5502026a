/*
 * Describes the registration reply Gson parses: the ApiResponse wrapper around a Data payload.
 */
package com.valvoza.merchant.sdk.core.service.shop

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valvoza.merchant.sdk.core.service.net.ApiResponse

class RegisterResponse : ApiResponse<RegisterResponse.Data>() {
    /**
     * Keep guards Data through shrinking, which cannot see Gson's reflective use.
     */
    @Keep
    data class Data(
        @SerializedName("code") val code: Int? = 0,
        @SerializedName("msg") val msg: String? = "",
        @SerializedName("user_id") val userId: String? = "",
    )
}
