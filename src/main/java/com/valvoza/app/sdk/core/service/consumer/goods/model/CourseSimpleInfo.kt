package com.valvoza.app.sdk.core.service.consumer.goods.model

import androidx.annotation.Keep

/**
 * <p>
 * 课程简单信息
 *
 */
@Keep
data class CourseSimpleInfo(
    val img_url_compressed: String,
    val resource_count: Int,
    val resource_id: String,
    val resource_type: Int,
    val summary: String,
    val title: String,
    val updated_at: String
)
