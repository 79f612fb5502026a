/*
 * Turns ExoPlayer integer codes into readable names and computes playback progress as a
 * whole-number percent. Each name function maps a fixed set of codes through a when expression and
 * falls back to the number's decimal text for any other value. describeError picks the message of
 * the underlying exception by error type, with extra details for renderer errors. progressPercent
 * passes the player's filtered position and duration to computePercent, which caps the result at
 * PERCENT_MAX and returns null when an input is unusable.
 */
package app.player.media

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

/** 播放器百分比最大值 */
const val PERCENT_MAX = 100

/** 解析枚举码并转换成对应变量名 */
fun discontinuityReasonName(reason: Int): String = when (reason) {
    // Codes outside 0..5 fall through to else, so 7 yields "7".
    0 -> "DISCONTINUITY_REASON_AUTO_TRANSITION"
    1 -> "DISCONTINUITY_REASON_SEEK"
    2 -> "DISCONTINUITY_REASON_SEEK_ADJUSTMENT"
    3 -> "DISCONTINUITY_REASON_SKIP"
    4 -> "DISCONTINUITY_REASON_REMOVE"
    5 -> "DISCONTINUITY_REASON_INTERNAL"
    else -> reason.toString()
}

/** 播放器错误码输出 */
fun errorTypeName(type: Int): String = when (type) {
    0 -> "TYPE_SOURCE"
    1 -> "TYPE_RENDERER"
    2 -> "TYPE_UNEXPECTED"
    3 -> "TYPE_REMOTE"
    4 -> "TYPE_OUT_OF_MEMORY"
    5 -> "TYPE_TIMEOUT"
    else -> type.toString()
}

/** 输出 MediaItem 切换原因 */
fun mediaItemTransitionReasonName(reason: Int): String = when (reason) {
    0 -> "MEDIA_ITEM_TRANSITION_REASON_REPEAT"
    1 -> "MEDIA_ITEM_TRANSITION_REASON_AUTO"
    2 -> "MEDIA_ITEM_TRANSITION_REASON_SEEK"
    3 -> "MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED"
    else -> reason.toString()
}

/** 输出播放器 play 变化原因 */
fun playWhenReadyReasonName(reason: Int): String = when (reason) {
    // There is no entry for 0, so 0 prints as "0".
    1 -> "PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST"
    2 -> "PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS"
    3 -> "PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY"
    4 -> "PLAY_WHEN_READY_CHANGE_REASON_REMOTE"
    5 -> "PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM"
    else -> reason.toString()
}

/** 播放器抑制原因 */
fun playbackSuppressionReasonName(reason: Int): String = when (reason) {
    0 -> "PLAYBACK_SUPPRESSION_REASON_NONE"
    1 -> "PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS"
    else -> reason.toString()
}

/** 播放器状态 */
fun playerStateName(state: Int): String = when (state) {
    // Codes start at 1; 0 or 5 print as plain numbers.
    1 -> "STATE_IDLE"
    2 -> "STATE_BUFFERING"
    3 -> "STATE_READY"
    4 -> "STATE_ENDED"
    else -> state.toString()
}

/**
 * 通过 [ExoPlaybackException] 获取错误描述
 */
fun ExoPlaybackException.describeError(): String? = when (type) {
    // Each branch reads only the accessor that matches the type the when has just checked; the
    // result is null when that exception has no message.
    ExoPlaybackException.TYPE_SOURCE -> sourceException.message
    // Renderer errors produce four newline-terminated lines: message, renderer name, index and
    // format.
    ExoPlaybackException.TYPE_RENDERER -> buildString {
        appendLine("msg: ${rendererException.message}")
        appendLine("name: $rendererName")
        appendLine("index: $rendererIndex")
        appendLine("format: $rendererFormat")
    }
    ExoPlaybackException.TYPE_UNEXPECTED -> unexpectedException.message
    // Remote errors and every other type fall back to the exception's own message.
    ExoPlaybackException.TYPE_REMOTE -> message
    else -> message
}

/**
 * 规范化播放进度, 返回  0..[PERCENT_MAX] 百分比
 */
fun Player.progressPercent(
    position: Long? = validCurrentPosition,
    duration: Long? = validDuration
):
    Int? = computePercent(position, duration)

/** 计算 [position] 占 [duration] 的百分比 */
fun computePercent(position: Long?, duration: Long?): Int? {
    // A position of exactly 0 is accepted here, but validCurrentPosition turns 0 into null, so
    // progressPercent returns null at the very start.
    if (position == null || position < 0L || duration == null || duration <= 0) return null
    // Position is capped at duration first, so 1500 of 1000 gives 100; the fraction is truncated,
    // so 999 of 1000 gives 99 and 250 of 1000 gives 25.
    val percent = ((position.coerceAtMost(duration).toFloat() / duration) * 100).toInt()
    // Final guard so the result never exceeds PERCENT_MAX.
    return percent.coerceAtMost(PERCENT_MAX)
}

/**
 * 获取现在位置，可能为空
 */
val Player.validCurrentPosition: Long?
    get() = currentPosition.takeIf { it > 0L }


/**
 * 获取播放时长，可能为空
 */
val Player.validDuration: Long?
    // -9223372036854775807L 表示时长未设置（TIME_UNSET）
    get() = duration.takeIf { it != -9223372036854775807L && it > 0L }
