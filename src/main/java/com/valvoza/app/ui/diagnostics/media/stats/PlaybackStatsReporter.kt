/*
 * Turns finished playback sessions into diagnostic reports and uploads them in the background.
 * Callers hand data to enqueue, which drops reports without a session and queues the rest on an
 * unbounded channel. A consumer on the IO dispatcher takes each report in arrival order and builds
 * a diagnostic group: playback stats and session data in one module, plus device and network
 * modules. The group is uploaded as a string, and also logged as formatted JSON in debug builds.
 */
package com.valvoza.app.ui.diagnostics.media.stats

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.PlaybackStats
import com.valvoza.app.ui.diagnostics.common.createDeviceDiagnostics
import com.valvoza.app.ui.diagnostics.core.addDiagnostic
import com.valvoza.app.ui.diagnostics.core.addModule
import com.valvoza.app.ui.diagnostics.core.diagnosticGroup
import com.valvoza.app.ui.diagnostics.core.module
import com.valvoza.app.ui.diagnostics.media.session.PlaybackSession
import com.valvoza.app.ui.diagnostics.media.session.createPlaybackSessionDiagnostic
import com.valvoza.app.ui.diagnostics.network.createPlaybackNetworkDiagnostics
import com.valvoza.base.log.Logger
import com.valvoza.base.log.XEUploader
import com.valvoza.base.tools.coroutines.channels.ConsumerChannelLazy
import com.valvoza.base.tools.json.JsonFormatter
import com.valvoza.merchant.core.AppEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel

object PlaybackStatsReporter {

    // Queued reports are consumed one by one; a failing report is logged and does not stop the consumer.
    private val reportTasks by ConsumerChannelLazy<Stats>(Channel.UNLIMITED, GlobalScope, Dispatchers.IO) {
        try {
            reportPlaybackStats(it)
        } catch (e: Throwable) {
            Logger.error(e)
        }
    }

    private suspend fun reportPlaybackStats(stats: Stats) {
        // The URL is null when the media item has no local configuration, and is passed on to the
        // network diagnostics as is.
        val url = stats.playbackSession.mediaItem.localConfiguration?.uri?.toString()

        val diagnosticInfo = diagnosticGroup {
            module("playback_stats_diagnostics") {
                addDiagnostic(
                    createPlaybackStatsDiagnostic(
                        stats.playbackStats
                    )
                )

                addDiagnostic(createPlaybackSessionDiagnostic(stats.playbackSession))
            }

            addModule(createDeviceDiagnostics())

            addModule(createPlaybackNetworkDiagnostics(url))
        }.build()

        // Only debug builds pay for the JSON formatting; the upload always sends the unformatted
        // string.
        if (AppEnvironment.isDebug()) {
            Logger.debug(
                "PlaybackStats: ${JsonFormatter.format(diagnosticInfo.toString())}",
                "XEDiagnostics"
            )
        }

        XEUploader.upload(diagnosticInfo.toString(), "PlaybackStats-android")
    }

    fun enqueue(
        session: PlaybackSession?,
        eventTime: AnalyticsListener.EventTime?,
        playbackStats: PlaybackStats?
    ) {
        // Stats needs a non-null session, so reports without one are dropped, while missing event
        // time or stats are still queued.
        if (session == null) return
        // The channel is unlimited, so this send does not suspend, and its result is ignored.
        reportTasks.trySend(Stats(session, eventTime, playbackStats))
    }

    /**
     * The report reads only the session and playback stats; eventTime is carried but not used.
     */
    data class Stats(
        val playbackSession: PlaybackSession,
        val eventTime: AnalyticsListener.EventTime?,
        val playbackStats: PlaybackStats?
    )
}
