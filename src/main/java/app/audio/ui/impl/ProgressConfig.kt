package app.audio.ui.impl

/**
 * 进度追踪配置常量
 *
 * POLL_INTERVAL_MS: 获取进度的轮询间隔（毫秒）
 */
object ProgressConfig {
    /**
     * At 200 ms this is five polls per second. Shorter intervals give smoother progress at more
     * main-thread work.
     */
    const val POLL_INTERVAL_MS: Long = 200L
}
