/*
 * Models the shop home page reply: the base response carries Data, whose shop_info object supplies
 * the app id, shop name and H5 link.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

class HomePageResponse : ApiResponse<HomePageResponse.Data>() {

    @Keep
    data class Data(
        @SerializedName("shop_info")
        val shopInfo: HomePage
    ) {
        /**
         * Fields are nullable, so callers must handle null when the JSON sends null for a key.
         */
        data class HomePage(
            @SerializedName("app_id")
            val appId: String? = "",

            @SerializedName("shop_name")
            val shopName: String? = "",

            @SerializedName("h5_url")
            val h5Url: String? = ""
        )
    }
}
