/*
 * Reads the shop's download and watermark switches from the data object of the reply. Both
 * switches are private nullable Ints. Their getters return null when the server leaves a key out.
 */
package com.valvoza.app.sdk.core.service.consumer.config.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** The shop's app settings (`xe.goods.shop.app.get`). */
class ShopConfigResponse : ApiResponse<ShopConfigResponse.Data>() {
    class Data(
        @SerializedName("download_switch") private val downloadSwitch: Int? = null,
        @SerializedName("watermark_switch") private val watermarkSwitch: Int? = null,
    ) {
        /**
         * These two getters are the only way to read the switches from outside Data, because the
         * fields themselves are private.
         */
        fun getDownloadSwitch() = downloadSwitch
        fun getWatermarkSwitch() = watermarkSwitch
    }
}
