/*
 * Shapes the phone lookup reply as the shared response wrapper carrying Data.
 */
package com.valvoza.merchant.sdk.core.service.phone

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valvoza.merchant.sdk.core.service.net.ApiResponse

class PhoneResponse : ApiResponse<PhoneResponse.Data>() {

    /**
     * Keep stops shrinking from renaming the class that Gson fills; keys missing from the JSON
     * keep their empty-string defaults.
     */
    @Keep
    data class Data(
        @SerializedName("app_id")
        val appId: String? = "",
        @SerializedName("phone")
        val phone: String? = "",
        @SerializedName("user_id")
        val userId: String? = "",
        @SerializedName("order_id")
        val orderId: String? = ""
    )

}
