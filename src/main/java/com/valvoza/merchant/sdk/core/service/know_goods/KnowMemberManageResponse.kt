package com.valvoza.merchant.sdk.core.service.know_goods

import app.shop.net.ApiResponse

class KnowMemberManageResponse : ApiResponse<KnowMemberManageResponse.Data>() {
    class Data
}
