/*
 * ApiResponse with an empty Data body; only the envelope carries information.
 */
package com.valvoza.shop.sdk.core.service.shoplist

import app.shop.net.ApiResponse

class FreeLessonHasSubResponse : ApiResponse<FreeLessonHasSubResponse.Data>() {
    class Data
}
