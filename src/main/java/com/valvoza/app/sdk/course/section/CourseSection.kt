package com.valvoza.app.sdk.course.section

/** The course a detail page shows, handed to each of its sections. */
data class CourseSection(
    val courseId: String?,
    val productId: String?,
    val course_type: Int?,
    val r_type: Int,
    val c_user_id: String?,
    val resId: String?,
    val product_type: Int?,
    val update_time: String?,
) {
    // The names the sections read: the first field holds the shop's app id (both hosts pass it there),
    // r_type the resource type.
    val appId get() = courseId.orEmpty()
    val cUserId get() = c_user_id
    val resourceId get() = resId.orEmpty()
    val resourceType get() = r_type
}
