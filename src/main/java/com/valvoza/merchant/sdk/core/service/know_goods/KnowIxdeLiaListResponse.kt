package com.valvoza.merchant.sdk.core.service.know_goods

import app.shop.net.ApiResponse

class KnowIxdeLiaListResponse : ApiResponse<KnowIxdeLiaListResponse.Data>() {
    class Data
}
