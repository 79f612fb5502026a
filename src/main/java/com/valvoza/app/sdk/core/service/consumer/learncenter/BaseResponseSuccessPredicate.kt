package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.net.cache.EntryFilter
import app.shop.net.ApiResponse

/** Accepts a response whose code is 0, or 200 with the message "OK". */
class BaseResponseSuccessPredicate : EntryFilter<ApiResponse<*>> {
    override fun accepts(data: ApiResponse<*>): Boolean {
        // Works for any payload type, since only code and msg are examined.
        return data.code == 0 || (data.code == 200 && data.msg == "OK")
    }
}
