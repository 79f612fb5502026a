package com.valvoza.base.tools.media

import androidx.annotation.Keep

/**
 * 投屏媒体信息
 * @param bitrate 码率
 * @param videoWidth 视频宽度
 * @param videoHeight 视频高度
 * @param videoFormat 视频格式
 * @param audioFormat 音频格式
 */
@Keep
data class CastMediaInfo(

    var bitrate: Long = 0,

    var videoWidth: Int = 0,

    var videoHeight: Int = 0,

    var videoFormat: String = "unknown",

    var audioFormat: String = "unknown"
)
