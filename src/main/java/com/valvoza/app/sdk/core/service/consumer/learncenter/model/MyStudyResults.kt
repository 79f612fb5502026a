package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import androidx.annotation.Keep
import app.shop.net.ApiResponse

// Answers of the my-study calls that are cached whole; nothing reads inside their data yet.

/** app/get/switches: the shops' view-count switches. */
@Keep
class ViewCountField : ApiResponse<Any>()

/** xe.get.course.type.order: the user's course tabs in order. */
@Keep
class CourseTabList : ApiResponse<Any>()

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
class TypeNumber : ApiResponse<Any>()
