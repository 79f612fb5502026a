package com.valvoza.shop.sdk.core.service.shoplist

import app.shop.net.ApiResponse

class ShopMainInfoResponse : ApiResponse<ShopMainInfoResponse.Data>() {
    class Data
}
