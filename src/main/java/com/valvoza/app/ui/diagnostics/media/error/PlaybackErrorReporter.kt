/*
 * Turns playback failures into diagnostic reports built away from the calling thread.
 * onPlaybackError ignores calls without a session and queues the session with its exception. A
 * consumer on the IO dispatcher takes the queued items one at a time and builds a group holding
 * error, session and device diagnostics, plus network diagnostics when the media item has a URI.
 * The JSON is then uploaded, or kept by session id while offline so getReport can return it later.
 */
package com.valvoza.app.ui.diagnostics.media.error

import com.google.android.exoplayer2.PlaybackException
import com.valvoza.app.ui.diagnostics.common.createDeviceDiagnostics
import com.valvoza.app.ui.diagnostics.core.addToGroup
import com.valvoza.app.ui.diagnostics.core.addToModule
import com.valvoza.app.ui.diagnostics.core.diagnosticGroup
import com.valvoza.app.ui.diagnostics.core.module
import com.valvoza.app.ui.diagnostics.media.session.PlaybackSession
import com.valvoza.app.ui.diagnostics.media.session.createPlaybackSessionDiagnostic
import com.valvoza.app.ui.diagnostics.network.networkModule
import com.valvoza.base.log.Logger
import com.valvoza.base.log.XEUploader
import com.valvoza.base.tools.coroutines.channels.ConsumerChannelLazy
import com.valvoza.base.tools.json.JsonFormatter
import com.valvoza.base.tools.network.NetworkUtils
import com.valvoza.merchant.core.AppEnvironment
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import org.json.JSONObject

object PlaybackErrorReporter {

    data class PlaybackError(
        val playbackSession: PlaybackSession,
        val playbackException: PlaybackException,
    )

    // 容量不限的上报队列, 逐条处理, 异常只记录日志
    private val reportTasks by ConsumerChannelLazy<PlaybackError>(Int.MAX_VALUE, GlobalScope, Dispatchers.IO) { errorInfo ->
        try {
            // Any failure while building or uploading a report is only logged, so that item is
            // dropped and nothing is retried.
            reportPlaybackError(errorInfo)
        } catch (throwable: Throwable) {
            Logger.logError(throwable)
        }
    }

    /**
     * Written from the consumer coroutine and read through getReport from other threads; a second
     * offline error in the same session replaces the earlier report.
     */
    private val pendingReports = ConcurrentHashMap<String, JSONObject>()

    fun getReport(sessionId: String): JSONObject? = pendingReports[sessionId]

    private suspend fun reportPlaybackError(playbackError: PlaybackError) {
        val playbackSession = playbackError.playbackSession
        // Null when the item has no local configuration, which leaves the network module out of
        // the report.
        val videoUrl = playbackSession.mediaItem.localConfiguration?.uri
        val playbackException = playbackError.playbackException
        val result = diagnosticGroup {
            module("playback_error_diagnostics") {
                addToModule(playbackErrorDiagnostics(playbackException))
                addToModule(createPlaybackSessionDiagnostic(playbackSession))
            }
            addToGroup(createDeviceDiagnostics())
            if (videoUrl != null) {
                addToGroup(networkModule(videoUrl.toString()))
            }
        }.toJson()
        if (AppEnvironment.isDebugMode()) {
            Logger.log("PlaybackError: ${JsonFormatter.format(result.toString())}", "XEDiagnostics")
        }
        if (NetworkUtils.isOffline()) {
            // 此时不上传, 结果按 sessionId 保存
            pendingReports[playbackSession.sessionId] = result
        } else {
            XEUploader.upload(result.toString(), "PlaybackError-android-v2")
        }
    }

    fun onPlaybackError(playbackSession: PlaybackSession?, playbackException: PlaybackException) {
        if (playbackSession == null) {
            // 没有playbackSession则不进行上报
            return
        }
        // trySend does not suspend, so the caller returns at once while the report is built later
        // on the consumer.
        reportTasks.trySend(PlaybackError(playbackSession, playbackException))
    }

}
