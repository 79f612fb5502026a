/*
 * Models a batch reply that pairs each resource_id with a state code. data is a flat list, and it
 * is null when the reply carries none.
 */
package com.valvoza.app.sdk.core.service.consumer.coursedata.model

import com.google.gson.annotations.SerializedName

/** Whether each course of a column has materials. */
class BatchCourseDataStateResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: List<Item>? = null
) {
    /**
     * A missing state reads as 0 and a missing resource_id as null.
     */
    class Item(
        @SerializedName("resource_id") val resourceId: String? = null,
        @SerializedName("state") val state: Int = 0
    )
}
