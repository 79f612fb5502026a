/*
 * Audio settings: a logging switch and tag, a UI action string, connect timeout and retry delay in
 * milliseconds, and playlist page size and sort order.
 */
package app.audio.constants

/**
 * 音频相关常量
 */
object AudioConstants {

    // 日志
    const val LOG_ENABLED = true
    const val LOG_TAG = "DemoAudio"

    // UI Action
    const val UI_ACTION = ".valvoza.sdk.media.ui.AUDIO_UI"

    // 连接
    const val CONNECT_TIMEOUT_MS = 15_000L
    const val RETRY_DELAY_MS = 15_000L

    // 播放列表分页
    const val PAGE_SIZE = 10
    const val ORDER_ASC = "asc"
    const val ORDER_DESC = "desc"
    const val DEFAULT_ORDER = ORDER_DESC
}
