package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.net.cache.EntryFilter
import app.shop.net.ApiResponse

/** Accepts a response whose code is 0, or 200 with the message "OK". */
internal class BaseResponseValidPredicate : EntryFilter<ApiResponse<*>> {
    override fun accepts(data: ApiResponse<*>): Boolean {
        // Internal to this module; uses the same acceptance rule as the public predicates.
        return data.code == 0 || (data.code == 200 && data.msg == "OK")
    }
}
