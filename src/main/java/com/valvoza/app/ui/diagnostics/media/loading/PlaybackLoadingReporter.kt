/*
 * Queues playback loading reports on an unbounded channel that is consumed on the IO dispatcher,
 * so callers of report never wait on network work. A queued event either targets one loading event
 * by its index or covers the whole session. For an index, network diagnostics are attached to that
 * event, and a video_frozen analytics event is sent if the event is frozen. For the whole session,
 * only loading events that already carry network data are uploaded, so an event appears in the
 * upload only if its indexed call was processed first.
 */
package com.valvoza.app.ui.diagnostics.media.loading

import com.valvoza.app.ui.diagnostics.core.CodecHelper
import com.valvoza.app.ui.diagnostics.network.createPlaybackNetworkDiagnostics
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.log.Logger
import com.valvoza.base.log.XEUploader
import com.valvoza.base.tools.coroutines.channels.ConsumerChannelLazy
import com.valvoza.base.tools.json.JsonFormatter
import app.json.jsonOrgObjectOf as jsonObjectOf
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.app.ui.diagnostics.core.formatTime
import app.json.merge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import org.json.JSONObject

object PlaybackLoadingReporter {
    /**
     * The channel is created on first access to value. The catch keeps a failing event from
     * escaping the consumer lambda. UNLIMITED capacity means trySend in report is not rejected for
     * lack of space.
     */
    private val eventChannel = ConsumerChannelLazy<ReportEvent>(
        Channel.UNLIMITED,
        GlobalScope,
        Dispatchers.IO,
        { event ->
            try {
                process(event)
            } catch (e: Throwable) {
                Logger.logThrowable(e)
            }
        }
    )

    private fun attachNetwork(
        session: PlaybackLoadingSession,
        event: PlaybackLoadingSession.LoadingEvent
    ) {
        val url = StringUtils.normalize(event.url)
        val m3u8Url = session.mediaItem.localConfiguration?.uri?.toString()
        // This writes into the event object held in the session's list, so the copy made later by
        // filterNetworkEvents still sees this network field.
        event.network = buildNetworkJson(url, m3u8Url)
    }

    /**
     * Null sessions are dropped silently. The default of -1 selects the whole-session upload path
     * in process.
     */
    fun report(session: PlaybackLoadingSession?, collectPosition: Int = -1) {
        if (session == null) {
            return
        }
        eventChannel.value.trySend(
            ReportEvent(
                playbackLoadingSession = session,
                collectLoadingPosition = collectPosition
            )
        )
    }

    private fun filterNetworkEvents(session: PlaybackLoadingSession): PlaybackLoadingSession {
        val filter =
            session.loadingStats.loadingEvents.filter { item -> item.network != null }.toMutableList()
        // Returns a copy so the caller's session keeps its full event list.
        return session.copy(loadingStats = session.loadingStats.copy(loadingEvents = filter))
    }

    private suspend fun process(event: ReportEvent) {
        val session = event.playbackLoadingSession
        val position = event.collectLoadingPosition
        // A non-negative position collects network data for a single loading event;
        // otherwise the whole session is uploaded.
        if (position >= 0) {
            val loadingEvent = session.loadingStats.loadingEvents.getOrNull(position)
            if (loadingEvent != null) {
                attachNetwork(session, loadingEvent)
                // Only a nonzero frozenType also sends an analytics event that includes the
                // network data just attached.
                if (loadingEvent.frozenType != 0) {
                    reportFrozenEvent(session, loadingEvent)
                }
            }
            return
        }
        uploadLoadingStats(event.playbackLoadingSession)
    }

    private suspend fun uploadLoadingStats(session: PlaybackLoadingSession) {
        val loadingStats = filterNetworkEvents(session)
        // Nothing is uploaded when no event has network data, which includes a session with no
        // events at all.
        if (loadingStats.loadingStats.loadingEvents.isEmpty()) {
            return
        }
        val json = jsonObjectOf(
            "session_id" to loadingStats.sessionId,
            "media_id" to loadingStats.mediaItem.mediaId,
            "media_url" to loadingStats.mediaItem.localConfiguration?.uri,
            "loading_stats" to CodecHelper.toJson(loadingStats.loadingStats)
        ).toString()
        Logger.log("PlaybackLoadingStats: ${JsonFormatter.format(json)}", "XEDiagnostics")
        XEUploader.upload(json, "Playback-Loading-android")
    }

    private fun reportFrozenEvent(
        session: PlaybackLoadingSession,
        event: PlaybackLoadingSession.LoadingEvent
    ) {
        val mediaItem = session.mediaItem
        val resId = mediaItem.mediaId
        val createPlayingExtras = jsonObjectOf(
            "media_id" to mediaItem.mediaId,
            "resource_id" to CodecHelper.resourceIdOf(resId)
        ).merge(
            event.network
        )
        val json = jsonObjectOf(
            "event" to "video_frozen",
            "play_session" to jsonObjectOf("extras" to createPlayingExtras.toString())
        )
        AnalyticsTracker.track(json)
    }

    private fun buildNetworkJson(url: String?, m3u8Url: String?): JSONObject {
        val extras = jsonObjectOf(
            "time" to formatTime(CodecHelper.currentTime()),
            "play_url" to url,
            "m3u8_url" to m3u8Url
        )
        // Diagnostics probe the manifest URI when the normalized event URL is null. For example, a
        // null url with m3u8Url set probes m3u8Url, while play_url in extras stays null.
        return createPlaybackNetworkDiagnostics(url ?: m3u8Url).toJson().merge(extras)
    }

    data class ReportEvent(
        val playbackLoadingSession: PlaybackLoadingSession,
        val collectLoadingPosition: Int
    )
}
