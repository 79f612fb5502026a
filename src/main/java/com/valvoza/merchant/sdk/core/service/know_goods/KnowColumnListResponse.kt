package com.valvoza.merchant.sdk.core.service.know_goods

import app.shop.net.ApiResponse

class KnowColumnListResponse : ApiResponse<KnowColumnListResponse.Data>() {
    class Data
}
