package com.valvoza.merchant.sdk.core.service.shop

import app.shop.net.ApiResponse

class ShopListResponse : ApiResponse<ShopListResponse.Data>() {
    class Data
}
