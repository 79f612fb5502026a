package com.valvoza.merchant.sdk.core.service.know_goods

import app.shop.net.ApiResponse

class KnowLiveGoodsResponse : ApiResponse<KnowLiveGoodsResponse.Data>() {
    class Data
}
