/*
 * Models the list of files attached to a course. Each Item gives a title, type codes, file
 * address, cover and size, and data is null when the reply has none.
 */
package com.valvoza.app.sdk.core.service.consumer.coursedata.model

import com.google.gson.annotations.SerializedName

/** The materials (courseware files) attached to a course. */
class CourseRelateDataResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: List<Item>? = null
) {
    /**
     * Numeric fields default to 0 when absent, so a missing file_size reads as 0 rather than null.
     * fileSize is a Long, so sizes beyond the Int range still fit.
     */
    class Item(
        @SerializedName("resource_id") val resourceId: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("file_type") val fileType: Int = 0,
        @SerializedName("file_url") val fileUrl: String? = null,
        @SerializedName("file_size") val fileSize: Long = 0,
        @SerializedName("cover_url") val coverUrl: String? = null,
        @SerializedName("resource_type") val resourceType: Int = 0
    )
}
