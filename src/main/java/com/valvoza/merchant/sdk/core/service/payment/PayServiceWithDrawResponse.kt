/*
 * Describes a withdraw response: BaseResponse carrying a Data payload whose snake_case JSON keys
 * Gson maps to the fields below.
 */
package com.valvoza.merchant.sdk.core.service.payment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valvoza.merchant.sdk.core.service.net.BaseResponse

class PayServiceWithDrawResponse : BaseResponse<PayServiceWithDrawResponse.Data>() {

    @Keep
    data class Data(
        @SerializedName("sub_mchid")
        val subMchid: String = "",
        @SerializedName("balance")
        val balance: Int = 0,
        @SerializedName("bank_card")
        val bankCard: String = "",
        @SerializedName("phone")
        val phone: String = ""
    )
}
