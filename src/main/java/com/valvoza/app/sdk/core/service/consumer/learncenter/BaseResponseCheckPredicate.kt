package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.net.cache.EntryFilter
import app.shop.net.ApiResponse

/** Accepts a response whose code is 0, or 200 with the message "OK". */
class BaseResponseCheckPredicate : EntryFilter<ApiResponse<*>> {
    override fun accepts(data: ApiResponse<*>): Boolean {
        // A 200 code alone is not enough; the message must be exactly "OK".
        return data.code == 0 || (data.code == 200 && data.msg == "OK")
    }
}
