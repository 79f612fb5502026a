package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import androidx.annotation.Keep

/**
 * Byte totals count from room entry onward; loss and CPU fields are whole percentages.
 */
@Keep
data class StatsTrtc(
    val upLoss: Int,// 上行丢包率（%）
    val downLoss: Int,// 下行丢包率（%）
    val appCpu: Int,// 应用 CPU 使用率（%）
    val systemCpu: Int,// 系统 CPU 使用率（%）
    val rtt: Int,// rtt（ms）
    val receivedBytes: Long,// 从进房到现在，接收的总字节数
    val sentBytes: Int,// 从进房到现在，发送的总字节数
)
