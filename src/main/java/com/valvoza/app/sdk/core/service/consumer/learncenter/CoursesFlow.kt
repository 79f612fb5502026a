/*
 * Posts the caller's JSONObject as the course request and emits one CourseResponse; this function
 * adds and checks no keys of its own.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseResponse
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal suspend fun FlowCollector<CourseResponse>.coursesFlow(
    params: JSONObject
) {
    val apiService = LearnCenterApi.api
    emit(apiService.getCourses(params.shopConcatToRequestBody()))
}
