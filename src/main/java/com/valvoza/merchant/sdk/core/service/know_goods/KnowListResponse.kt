package com.valvoza.merchant.sdk.core.service.know_goods

import app.shop.net.ApiResponse

class KnowListResponse : ApiResponse<KnowListResponse.Data>() {
    class Data
}
