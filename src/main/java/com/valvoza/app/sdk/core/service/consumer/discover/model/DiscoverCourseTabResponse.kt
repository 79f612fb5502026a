/*
 * Models the discover course tab reply as a list of entries, each with a numeric type and a title.
 */
package com.valvoza.app.sdk.core.service.consumer.discover.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

class DiscoverCourseTabResponse : ApiResponse<List<DiscoverCourseTabResponse.Data>>() {

    @Keep
    data class Data(
        @SerializedName("discovery_type") var discoverType: Int? = 0,
        @SerializedName("title")var title : String? = ""
    )

}
