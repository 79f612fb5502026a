package com.valvoza.merchant.sdk.core.service.live_new

import app.shop.net.ApiResponse

class LiveCurrentResponse : ApiResponse<List<LiveCurrentResponse.Data>>() {
    class Data
}
