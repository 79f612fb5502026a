/*
 * Maps a prepay reply onto the shared ApiResponse wrapper. Its payload is Data, which holds
 * PayConfig, the payment parameters. Every field has a default, so Data and PayConfig can both be
 * built with no arguments.
 */
package app.billing.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** 统一响应模型：预下单返回体 */
class PrepayResponse : ApiResponse<PrepayResponse.Data>() {

    /**
     * The JSON key package is read into packageX because package is a reserved word in Kotlin. The
     * timestamp is parsed as an Int, not a String.
     */
    data class Data(
        @SerializedName("payConfig") val payConfig: PayConfig = PayConfig()
    ) {
        /** 支付参数 */
        data class PayConfig(
            @SerializedName("appid")
            val appid: String = "",
            @SerializedName("noncestr")
            val noncestr: String = "",
            @SerializedName("package")
            val packageX: String = "",
            @SerializedName("partnerid")
            val partnerid: String = "",
            @SerializedName("prepayid")
            val prepayid: String = "",
            @SerializedName("sign")
            val sign: String = "",
            @SerializedName("timestamp")
            val timestamp: Int = 0
        )
    }

}
