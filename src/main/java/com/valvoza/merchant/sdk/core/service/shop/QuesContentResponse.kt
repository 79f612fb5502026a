package com.valvoza.merchant.sdk.core.service.shop

import app.shop.net.ApiResponse

class QuesContentResponse : ApiResponse<List<QuesContentResponse.Data>>() {
    class Data
}
