/*
 * ApiResponse with an empty Data class, so no body fields bind.
 */
package com.valvoza.shop.sdk.core.service.shoplist

import app.shop.net.ApiResponse

class FreeLiveDetailResponse : ApiResponse<FreeLiveDetailResponse.Data>() {
    class Data
}
