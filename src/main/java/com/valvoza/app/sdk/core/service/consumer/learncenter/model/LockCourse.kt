package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import androidx.annotation.Keep

// Desc: 锁定课程
@Keep
data class LockCourse(
    val app_id: String,
    val h5_url: String,
    val img_url: String,
    val resource_id: String,
    val resource_type: Int,
    val shop_logo: String,
    val shop_name: String,
    val title: String
)
