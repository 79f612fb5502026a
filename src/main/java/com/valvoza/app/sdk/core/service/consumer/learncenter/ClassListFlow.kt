/*
 * Builds the class-list query from its arguments, sends it once through the learn center API and
 * emits the raw response to the collector, so the caller is left to parse the JsonElement payload.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.shop.net.jsonOf
import com.google.gson.JsonElement
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import kotlinx.coroutines.flow.FlowCollector

/** Requests the class list and emits the raw response. The start time is sent both as "start_time" and "time". */
internal suspend fun FlowCollector<BaseResponse<JsonElement>>.classListFlow(
    startTime: String,
    endTime: String,
    page: Int,
    pageSize: Int,
    roleState: Int,
    lessonState: Int,
    type: Int,
    appId: String
) {
    val apiService = LearnCenterApi.api
    // These key names are the wire format; endTime, page and the state filters go out exactly as
    // passed, with no range checks.
    val params = jsonOf(
        "start_time" to startTime,
        "time" to startTime,
        "end_time" to endTime,
        "page" to page,
        "page_size" to pageSize,
        "role_state" to roleState,
        "lesson_state" to lessonState,
        "type" to type,
        "app_id" to appId
    )
    emit(apiService.getClassList(params.shopConcatToRequestBody()))
}
