/*
 * Builds a "playback_stats" diagnostic from PlaybackStats. It records mean video and audio
 * bitrates, bandwidth, dropped-frame rate, rebuffer count and time, and fatal error ratio, then
 * adds device and app info, and it has a create alias.
 */
package com.valvoza.app.ui.diagnostics.media.stats

import com.google.android.exoplayer2.analytics.PlaybackStats
import com.valvoza.app.ui.diagnostics.common.addAppInfo
import com.valvoza.app.ui.diagnostics.common.addDeviceInfo
import com.valvoza.app.ui.diagnostics.core.DiagnosticTask
import com.valvoza.app.ui.diagnostics.core.diagnosticTask
import com.valvoza.merchant.sdk.core.service.net.addPairs

fun playbackStatsDiagnostics(stats: PlaybackStats?): DiagnosticTask {
    // A null stats still yields a task in which every metric is recorded as null, while device and
    // app info are still added.
    return diagnosticTask("playback_stats") {
        addPairs(this, "video_format_bitrate" to stats?.meanVideoFormatBitrate)
        addPairs(this, "audio_format_bitrate" to stats?.meanAudioFormatBitrate)
        addPairs(this, "bandwidth" to stats?.meanBandwidth)
        addPairs(this, "dropped_frame_rate" to stats?.droppedFramesRate)
        addPairs(this, "rebuffer_time_count" to stats?.totalRebufferCount)
        addPairs(this, "rebuffer_time_ms" to stats?.totalRebufferTimeMs)
        addPairs(this, "fatal_error_ratio" to stats?.fatalErrorRatio)
        addDeviceInfo(this)
        addAppInfo(this)
    }
}

/**
 * Passes the possibly null stats straight through to playbackStatsDiagnostics.
 */
fun createPlaybackStatsDiagnostic(stats: PlaybackStats?): DiagnosticTask = playbackStatsDiagnostics(stats)
