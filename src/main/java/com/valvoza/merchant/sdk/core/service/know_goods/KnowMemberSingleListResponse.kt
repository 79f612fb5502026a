package com.valvoza.merchant.sdk.core.service.know_goods

import app.shop.net.ApiResponse

class KnowMemberSingleListResponse : ApiResponse<KnowMemberSingleListResponse.Data>() {
    class Data
}
