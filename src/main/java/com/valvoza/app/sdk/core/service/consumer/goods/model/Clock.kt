package com.valvoza.app.sdk.core.service.consumer.goods.model

import androidx.annotation.Keep

/**
 * <p>
 * 打卡
 *
 */
@Keep
data class Clock(
    val id: String,
    val open_clock: Int,
    val title: String,
    val type: String
)
