package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import androidx.annotation.Keep

@Keep
data class StatsTXLive(
    val serverIP: String,// 连接的服务器 IP
    val videoDrop: Int,// 网络丢包（%）
    val audioBitrate: Int,// 音频码率（kbps）
    val audioCache: Int,// 音频缓存（ms）
    val videoFps: Int,// 拉流帧率
    val videoGop: Int,// GOP
    val videoCache: Int,// 视频缓存
    val videoWidth: Int,// 视频宽
    val videoHeight: Int,// 视频高
    val videoBitrate: Int,// 视频码率（kbps）
    val audioPlayInfo: String,// 音频播放状态
    val netSpeed: Int,// 流量
    val cpuUsage: String, // 当前的 cpu 利用率
)
