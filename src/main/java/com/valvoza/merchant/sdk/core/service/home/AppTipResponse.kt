/*
 * Models a server response, through ApiResponse, whose payload holds a day number plus description
 * and month text.
 */
package com.valvoza.merchant.sdk.core.service.home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valvoza.merchant.sdk.core.service.net.ApiResponse

@Keep
class AppTipResponse : ApiResponse<AppTipResponse.Data>() {

    @Keep
    data class Data(
        @SerializedName("day")
        val day: Int? = 0,

        @SerializedName("desc")
        val desc: String? = "",

        @SerializedName("month")
        val month: String? = ""
    )
}
