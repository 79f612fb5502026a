/*
 * Defines four string constants holding Chinese live-status display labels.
 */
package app.content.type

/**
 * 直播状态标签常量
 */
object LiveStatus {
    const val STATUS_ONE = "未开始"
    const val STATUS_TWO = "直播中"
    const val STATUS_THREE = "已结束"
    const val STATUS_FOUR = "查看回放"
}
