/*
 * Models a yes-or-no availability reply. Gson reads is_available by its own snake_case property
 * name, and it is false when absent.
 */
package com.valvoza.app.sdk.core.service.consumer.goods.model

import app.shop.net.ApiResponse

class GoodsProfitResponse : ApiResponse<GoodsProfitResponse.Data>() {
    data class Data(val is_available: Boolean = false)
}
