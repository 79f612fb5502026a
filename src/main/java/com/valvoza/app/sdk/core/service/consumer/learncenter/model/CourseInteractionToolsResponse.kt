/*
 * Gson maps the answer's data object onto Data. Each JSON key becomes a list of the shop home's
 * own item types from HomeResponse, so these items share the classes that HomeResponse uses.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import app.course.link.model.HomeResponse
import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** The student's interactions in a shop, sorted by kind (the items of the shop home's interaction blocks). */
class CourseInteractionToolsResponse : ApiResponse<CourseInteractionToolsResponse.Data>() {
    /**
     * Every list defaults to null, so a key missing from the JSON leaves its list null rather than
     * empty. Callers must null-check each kind on its own.
     */
    class Data(
        @SerializedName("card") val cards: List<HomeResponse.Data.Card>? = null,
        @SerializedName("examRes") val examResults: List<HomeResponse.Data.ExamRe>? = null,
        @SerializedName("exercises") val exercises: List<HomeResponse.Data.Exercise>? = null,
        @SerializedName("questions") val questions: List<HomeResponse.Data.Question>? = null,
        @SerializedName("activity") val activities: List<HomeResponse.Data.Activity>? = null,
        @SerializedName("community") val communities: List<HomeResponse.Data.Community>? = null,
    )
}
