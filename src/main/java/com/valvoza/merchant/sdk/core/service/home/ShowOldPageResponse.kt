/*
 * Binds a response whose Data carries the integer "is_show" flag, which is read as 0 when the key
 * is absent.
 */
package com.valvoza.merchant.sdk.core.service.home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valvoza.merchant.sdk.core.service.net.ApiResponse

class ShowOldPageResponse : ApiResponse<ShowOldPageResponse.Data>() {
    @Keep
    data class Data(
        @field:SerializedName("is_show")
        val isShow: Int? = 0
    )
}
