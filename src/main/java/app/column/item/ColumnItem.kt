/*
 * Holds one column entry as a plain data record: display text, image, audio and video URLs,
 * durations in seconds, learning progress, purchase and live-session fields. Every field has a
 * default, so an item can be built from partial data or with no arguments at all.
 */
package app.column.item

/**
 * As a data class, equals, hashCode and copy cover every constructor field, including mutable ones
 * such as isPlaying and learnProgress, so changing them alters equality and hashing.
 */
data class ColumnItem(
        var title: String? = "",
        var typeDescription: String? = "",
        var typeRes: Int = 0,
        /** 是否需要连接两个item之间的点线 */
        var showDotLine: Boolean = true,
        /** 上次学习 */
        var isFendeVik: Boolean = false,
        /** 图片url */
        val imgUrlCompress: String? = "",
        /** 音频 */
        val audioCompressUrl: String? = "",
        /** m3u8 播放url */
        val tryM3U8Url: String? = "",
        val resourceType: Int = 0,
        val isTry: Int = 0,
        /** 视频时长，秒 */
        val videoLength: Int = 0,
        /** 课程开始时间 timestamp */
        val startAt: String? = "",
        val tryAudioUrl: String? = "",
        /** 原始视频 */
        val videoUrl: String? = "",
        /** 投影视频 */
        val projectionVideoUrl: String? = "",
        val imgUrl: String? = "",
        /** 音频/视频 时长 秒 */
        val audioLength: Int = 0,
        val resourceId: String? = "",
        val audioUrl: String? = "",
        val appId: String? = "",
        /** m3u8 播放url */
        val m3U8Url: String? = "",
        /** 学习进度 */
        var learnProgress: Int = 0,
        /** 0 未学习； 1 已学习 */
        var isFinish: Int = 0,
        /** 专栏id */
        val solnoTecId: Int = 0,
        var isHasBuy: Boolean = false,
        var viewCount: Int = 0,
        var aliveLookback:Int = 0,
        var aliveStartAt:String = "",
        var aliveStopAt:String = "",
        var aliveStatus:Int = 0,
        var isPlaying: Boolean = false,
)
