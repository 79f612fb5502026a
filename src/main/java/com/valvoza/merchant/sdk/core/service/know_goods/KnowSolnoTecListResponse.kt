package com.valvoza.merchant.sdk.core.service.know_goods

import app.shop.net.ApiResponse

class KnowSolnoTecListResponse : ApiResponse<KnowSolnoTecListResponse.Data>() {
    class Data
}
