package com.valvoza.app.ui.diagnostics.media.full

import androidx.annotation.Keep

/**
 * 观测数据模型
 *
 * */
@Keep
data class MediaModel(
    val event: String,
    val stuckCount: Int,
    val stuckTime: Long,

    val errorCode: Int,
    val errorCodeName: String,

    val appCpuAvg: Float,
    val sysCpuAvg: Float,

    val extras: String,
)
