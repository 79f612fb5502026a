package com.valvoza.merchant.sdk.core.service.know_goods

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class KnowListNavResponse : ApiResponse<KnowListNavResponse.Data>() {
    data class Data(@SerializedName("is_have_permission") val isHavePermission: Boolean = false)
}
