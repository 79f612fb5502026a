/*
 * Models a course list answer. Data holds the list with its total and flag, and CountInfo pairs a
 * list with its count.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import androidx.annotation.Keep
import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 课程列表
 */
@Keep
class CourseListResult : ApiResponse<CourseListResult.Data>() {

    /**
     * total and flag are nullable Ints that default to 0, but an explicit JSON null still reaches
     * them as null.
     */
    @Keep
    class Data(
        @SerializedName("list")
        private val courseList: List<Course>? = null,
        @SerializedName("total")
        val total: Int? = 0,
        @SerializedName("flag")
        val flag: Int? = 0
    ) {
        /**
         * getList and courses both return the same private courseList, so either name reads the
         * same field.
         */
        fun getList(): List<Course>? = courseList

        val courses: List<Course>?
            get() = courseList
    }

    /** The recycle bin's removed courses ([list]) with how many there are ([count]). */
    class CountInfo(val list: List<Course>?, val count: Int?)
}
