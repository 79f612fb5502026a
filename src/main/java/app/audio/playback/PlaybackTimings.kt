/*
 * Timing constants shared by playback code.
 */
package app.audio.playback

object PlaybackTimings {
    /** 延迟，单位毫秒 */
    const val DELAY_MS = 500L
}
