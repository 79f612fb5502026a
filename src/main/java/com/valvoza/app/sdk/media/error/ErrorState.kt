package com.valvoza.app.sdk.media.error

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * What the video error overlay shows: normal (no error), or an error with its message and code that
 * either can be retried (network and source failures) or needs feedback (everything else).
 */
class ErrorState(private val code: Int, private val message: String, private val retryable: Boolean) {
    fun isNormal() = code == NORMAL
    fun code() = code
    fun message() = message
    fun canRetry() = !isNormal() && retryable
    fun needsFeedback() = !isNormal() && !retryable
    fun canFeedback() = !isNormal()

    private companion object {
        const val NORMAL = 0
    }
}

object ErrorStateFactory {
    fun normal() = ErrorState(0, "", false)

    fun fromPlaybackError(error: PlaybackException, player: Player?): ErrorState = when (error.errorCode) {
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> ErrorState(error.errorCode, "网络异常，请检查网络后重试", true)
        PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
        PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
        PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> ErrorState(error.errorCode, "视频加载失败，请重试", true)
        else -> ErrorState(error.errorCode, "视频播放出错", false)
    }
}
