/*
 * Holds one entry of a training camp directory as an immutable record, with one property per field
 * and the snake_case names left as they stand. It has no logic beyond the generated equals,
 * hashCode, copy and toString. alive_start_time is the only property that may be null or left out
 * of a constructor call.
 */
package com.valvoza.app.sdk.core.service.consumer.goods.model

import androidx.annotation.Keep

@Keep
data class TrainingCampProDirectoryItem(
    val app_id: String,
    val audio_length: Long,
    val chapter_id: String,
    val chapter_state: Int,
    val chapter_title: String,
    val chapter_type: Int,
    val children: List<Any>,
    val course_id: String,
    val created_at: String,
    val elective: Int,
    val has_breathing_lamp: Int,
    val id: Int,
    val img_url: String,
    val is_elective: Int,
    val is_transcode: Int,
    val is_try: Int,
    val jump_url: String,
    val p_id: String,
    val related_way: Int,
    val resource_type: Int,
    val section_num: Int,      //当前章节内容数量
    val sort_c: String,
    val sort_value: Int,
    val study_status: Int,
    val sub_course_id: String,
    val sub_course_img: String,
    val try_length: Int,
    val try_num: Int,
    val unlock_condition: String,
    val unlock_date: String,
    val unlock_state: Int,
    val updated_at: String,
    val video_length: Long,
    val learn_progress: Int,      //章节完成进度
    val alive_status: Int,   //直播状态
    val alive_start_time: String? = "",
    val is_lookback: Int   //是否有回看功能
)
