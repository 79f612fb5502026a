package com.valvoza.app.sdk.core.service.consumer.goods.model

import androidx.annotation.Keep

/**
 * <p>
 * 社群
 *
 */
@Keep
data class Community(
    val app_id: String,
    val community_id: String,
    val is_open: Int,
    val title: String,
    val url: String
)
