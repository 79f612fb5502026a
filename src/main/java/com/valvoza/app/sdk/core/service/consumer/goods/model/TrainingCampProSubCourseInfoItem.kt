/*
 * Holds one flat record of string ids, a title, an image string and integer state, type, sort and
 * count values.
 */
package com.valvoza.app.sdk.core.service.consumer.goods.model

import androidx.annotation.Keep

@Keep
data class TrainingCampProSubCourseInfoItem(
    val app_id: String,
    val chapter_id: String,
    val chapter_state: Int,
    val chapter_title: String,
    val chapter_type: Int,
    val course_id: String,
    val p_id: String,
    val resource_type: Int,
    val section_count: Int,
    val sort_value: Int,
    val sub_course_id: String,
    val sub_course_img: String,
    val task_count: Int
)
