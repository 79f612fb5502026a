/*
 * Maps one page of the user's courses. Data carries is_last and the list, and each Course maps its
 * snake_case keys through SerializedName.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class CourseResponse : ApiResponse<CourseResponse.Data>() {
    class Data {
        /**
         * is_last arrives as an Int flag and reads as 0 when the key is absent. The code shown
         * here does not say which value ends paging.
         */
        @SerializedName("is_last") val isLast: Int = 0
        /**
         * Every Course field is nullable with a null default, so a missing key reads as null, not
         * as 0 or an empty string. Note that resource_id lands in resourcesId, with the extra s,
         * while img_url and jump_url keep their JSON meaning.
         */
        @SerializedName("list") val list: List<Course>? = null

        /** 我的课中的一门课 */
        class Course(
            @SerializedName("img_url") val imgUrl: String? = null,
            @SerializedName("resource_type") val resourceType: Int? = null,
            @SerializedName("resource_name") val resourceName: String? = null,
            @SerializedName("finished_state") val finishedState: Int? = null,
            @SerializedName("resource_count") val resourceCount: Int? = null,
            @SerializedName("alive_status") val aliveStatus: Int? = null,
            @SerializedName("start_at") val startAt: String? = null,
            @SerializedName("stop_at") val stopAt: String? = null,
            @SerializedName("is_lookback") val isLookback: Int? = null,
            @SerializedName("learn_progress") val learnProgress: Int? = null,
            @SerializedName("app_id") val appId: String? = null,
            @SerializedName("resource_id") val resourcesId: String? = null,
            @SerializedName("content_app_id") val contentAppId: String? = null,
            @SerializedName("jump_url") val jumpUrl: String? = null
        )
    }
}
