/*
 * Defines a response carrying one Data record that gives the order weight of a product and
 * resource; its property names are the JSON keys themselves.
 */
package com.valvoza.shop.sdk.core.service.download

import androidx.annotation.Keep
import app.shop.net.ApiResponse

class GetOrderWeightResponse: ApiResponse<GetOrderWeightResponse.Data>() {

    @Keep
    data class Data(
        val app_id: String,
        val order_weight: Int,
        val product_id: String,
        val product_type: Int,
        val resource_id: String,
    )

}
