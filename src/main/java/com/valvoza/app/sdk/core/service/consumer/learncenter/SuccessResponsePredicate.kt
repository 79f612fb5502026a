package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.net.cache.EntryFilter
import app.shop.net.ApiResponse
import com.google.gson.JsonElement

/** Accepts a response whose code is 0, or 200 with the message "OK". */
class SuccessResponsePredicate : EntryFilter<ApiResponse<JsonElement>> {
    override fun accepts(data: ApiResponse<JsonElement>): Boolean {
        // The message must match "OK" exactly and case-sensitively, so code 200 with "ok" is
        // rejected.
        return data.code == 0 || (data.code == 200 && data.msg == "OK")
    }
}
