/*
 * Holds one entry of a column's resource list: cover, audio, video and trial media links,
 * durations, learning progress, purchase and live-broadcast state, and display flags such as the
 * dotted line and the playing marker.
 */
package app.alsara.route.model

/**
 * Every parameter has a default, so ColumnItem() builds an empty item, and var fields such as
 * learnProgress, isFinish and isPlaying can be updated in place.
 */
data class ColumnItem(
    var title: String? = "",
    var typeDescription: String? = "",
    var typeRes: Int = 0,
    var showDotLine: Boolean = true,
    var isFendeVik: Boolean = false,
    val imgUrlCompress: String? = "",//图文封面
    val audioCompressUrl: String? = "",//压缩音频文件
    val tryM3U8Url: String? = "",//试看视频M3U8链接
    val resourceType: Int = 0,
    val isTry: Int = 0,//是否试听试看
    val videoLength: Int = 0,
    val startAt: String? = "",
    val tryAudioUrl: String? = "",
    val videoUrl: String? = "",//视频源文件
    val projectionVideoUrl: String? = "",//投影视频源文件
    val imgUrl: String? = "",
    val audioLength: Int = 0,//音频时长
    val resourceId: String?= "",//资源ID
    val audioUrl: String?= "",//音频源文件
    val appId: String? = "",
    val m3U8Url: String?= "",//普通视频地址
    var learnProgress: Int = 0,//学习进度
    var isFinish: Int = 0,//是否已经学习
    val solnoTecId: Int =0,//专栏id
    var isHasBuy: Boolean = false,//已购买
    var viewCount: Int = 0,//观看人数
    var aliveLookback: Int = 0,//直播是否可回看
    var aliveStartAt: String = "",
    var aliveStopAt: String = "",
    var aliveStatus: Int = 0,
    var isPlaying: Boolean = false
)
