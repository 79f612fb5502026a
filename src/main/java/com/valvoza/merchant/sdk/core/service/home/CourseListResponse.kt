/*
 * Models the JSON response of a course list for Gson to fill. CourseListResponse supplies Data as
 * the type argument of ApiResponse, Data holds the paging values and a list of Course entries, and
 * each @SerializedName maps a JSON key to its Kotlin property.
 */
package com.valvoza.merchant.sdk.core.service.home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valvoza.merchant.sdk.core.service.net.ApiResponse

/**
 * Has no body of its own, so any parsing or status handling comes from ApiResponse, with only the
 * payload type fixed here.
 */
class CourseListResponse : ApiResponse<CourseListResponse.Data>() {

    @Keep
    data class Data(
        @SerializedName("is_last")
        val isLast: Int? = 0,
        @SerializedName("list")
        val list: List<Course>? = emptyList(),
        @SerializedName("total")
        val total: Int? = 0
    ){

        /**
         * The two subscribe times are read as Long numbers, while the other time fields stay as
         * strings. Callers must not treat them alike.
         */
        @Keep
        data class Course(
            @SerializedName("app_id")
            val appId: String? = "",
            @SerializedName("can_select")
            val canSelect: Int? = 0,
            @SerializedName("cancel_subscribe_time")
            val cancelSubscribeTime: Long? = 0,
            @SerializedName("content_app_id")
            val contentAppId: String? = "",
            @SerializedName("created_at")
            val createdAt: String? = "",
            @SerializedName("finished_state")
            val finishedState: Int? = 0,
            @SerializedName("id")
            val id: String? = "",
            @SerializedName("img_url")
            val imgUrl: String? = "",
            @SerializedName("is_deleted")
            val isDeleted: Int? = 0,
            @SerializedName("jump_url")
            val jumpUrl: String? = "",
            @SerializedName("resource_count")
            val resourceCount: Int? = 0,
            @SerializedName("resource_id")
            val resourceId: String? = "",
            @SerializedName("resource_title")
            val resourceTitle: String? = "",
            @SerializedName("resource_type")
            val resourceType: Int? = 0,
            @SerializedName("resource_updated_at")
            val resourceUpdatedAt: String? = "",
            @SerializedName("shop_logo")
            val shopLogo: String? = "",
            @SerializedName("shop_name")
            val shopName: String? = "",
            @SerializedName("show_in_menu")
            val showInMenu: Int? = 0,
            @SerializedName("state")
            val state: Int? = 0,
            @SerializedName("subscribe_status")
            val subscribeStatus: Int? = 0,
            @SerializedName("subscribe_time")
            val subscribeTime: Long? = 0,
            @SerializedName("subscribe_updated_at")
            val subscribeUpdatedAt: String? = "",
            @SerializedName("updated_at")
            val updatedAt: String? = "",
            @SerializedName("user_id")
            val userId: String? = ""
        )
    }
}
