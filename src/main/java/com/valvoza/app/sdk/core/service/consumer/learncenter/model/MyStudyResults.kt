package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import androidx.annotation.Keep
import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

// Answers of the my-study calls that are cached whole; nothing reads inside their data yet.

/** app/get/switches: the shops' view-count switches. */
@Keep
class ViewCountField : ApiResponse<Any>()

/** xe.get.course.type.order: the user's course tabs in order. */
@Keep
class CourseTabList : ApiResponse<CourseTabList.Data>() {
    @Keep
    class Data(@SerializedName("tabs") val tabs: ArrayList<Tab>? = null) {
        /** A tab: its resource type, whether it is a main (shown) tab, and its place. */
        @Keep
        data class Tab(
            @SerializedName("resource_type") val resourceType: Int = 0,
            @SerializedName("main_flag") val mainFlag: Int = 0,
            @SerializedName("type_order") var order: Int = 0
        ) {
            val typeOrder: Int get() = order
        }
    }
}

/** my.course.pei.get: the paged accompanying courses. */
@Keep
class CoursePei : ApiResponse<Any>()

/** my.course.update.get: the recently updated courses. */
@Keep
class CourseUpdateResult : ApiResponse<Any>()

/** xe.course.learn.batch: learn progress of the asked resources. */
@Keep
class LearnProgress : ApiResponse<Any>()

/** xe.course.type.number: course counts per resource type. */
@Keep
class TypeNumber : ApiResponse<TypeNumber.Data>() {
    @Keep
    class Data(@SerializedName("items") val items: List<Item>? = null) {
        /** The count of one asked type, in the asked order. */
        @Keep
        class Item(@SerializedName("resource_type") val resourceType: Int = 0, @SerializedName("sort") val sort: Int = 0)
    }
}
