/*
 * Turns the given JSONObject into a request body, fetches the course interaction tools with it and
 * emits exactly one response, or nothing if the call throws.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseInteractionToolsResponse
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal suspend fun FlowCollector<CourseInteractionToolsResponse>.interactionsFlow(
    params: JSONObject
) {
    val apiService = LearnCenterApi.api
    emit(apiService.getInteractions(params.shopConcatToRequestBody()))
}
