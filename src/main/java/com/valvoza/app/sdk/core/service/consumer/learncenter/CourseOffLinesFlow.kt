/*
 * Sends the caller-built JSONObject to the offline-course endpoint and emits one typed response; a
 * failing call throws before anything is emitted.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseOffLinesResponse
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal suspend fun FlowCollector<CourseOffLinesResponse>.courseOffLinesFlow(
    params: JSONObject
) {
    val apiService = LearnCenterApi.api
    emit(apiService.getCourseOffLines(params.shopConcatToRequestBody()))
}
