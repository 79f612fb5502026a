package com.valvoza.merchant.sdk.core.service.live_new

import app.shop.net.ApiResponse

class QLiveEndInfoResponse : ApiResponse<QLiveEndInfoResponse.Data>() {
    class Data
}
