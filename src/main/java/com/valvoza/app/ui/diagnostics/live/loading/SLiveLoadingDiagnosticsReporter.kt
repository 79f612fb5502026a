/*
 * Gathers network diagnostics for live-stream loading events and uploads them per session, off the
 * caller's thread. enqueueLoading pushes each event onto the channel behind reportTasks, whose
 * consumer runs on the IO dispatcher in GlobalScope. An event with a non-negative position writes
 * lite network diagnostics into that entry of the session's mutable loadingStats. An event with a
 * negative position reads those same entries back and reports the whole session. So diagnostics
 * reach an upload only if their collection events were handled before the session's report event.
 */
package com.valvoza.app.ui.diagnostics.live.loading

import com.valvoza.app.ui.diagnostics.core.CodecHelper
import com.valvoza.app.ui.diagnostics.core.addDiagnostic
import com.valvoza.app.ui.diagnostics.core.diagnosticGroup
import com.valvoza.app.ui.diagnostics.core.diagnosticModule
import com.valvoza.app.ui.diagnostics.core.task
import com.valvoza.app.ui.diagnostics.network.networkDiagnosticsLite as createLiteNetworkDiagnostics
import com.valvoza.base.log.Logger
import com.valvoza.base.log.XEUploader
import com.valvoza.base.tools.coroutines.channels.ConsumerChannelLazy
import com.valvoza.base.tools.ext.isValid
import com.valvoza.base.tools.json.JsonFormatter
import com.valvoza.base.tools.json.fill as merge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel

object SLiveLoadingDiagnosticsReporter {
    private val reportTasks = ConsumerChannelLazy<SLiveLoading>(
        // unbounded capacity
        Int.MAX_VALUE,
        GlobalScope,
        Dispatchers.IO
    ) {
        // Exceptions from an event, such as an out-of-range position, are logged here instead of
        // escaping the consumer lambda.
        kotlin.runCatching {
            doReportSLiveDiagnostics(it)
        }.onFailure {
            Logger.logThrowable(it)
        }
    }

    data class SLiveLoading(
        val sliveNetworkSession: SLiveLoadingSession,
        val collectLoadingPosition: Int
    )

    private suspend fun collectNetworkStats(loading: SLiveLoading) {
        /**
         * The position indexes loadingStats directly, so it must be below the list size.
         */
        loading.sliveNetworkSession.sliveNetworkStats.loadingStats[loading.collectLoadingPosition]
            .apply {
                // An entry whose URL fails isValid keeps its existing networkDiagnostics, which
                // may be null, and then report drops it.
                videoUrl.takeIf(String::isValid)?.let { url ->
                    networkDiagnostics = diagnosticGroup {
                        addDiagnostic(createLiteNetworkDiagnostics(url))
                    }.build()
                }
            }
    }

    private suspend fun doReportSLiveDiagnostics(loading: SLiveLoading) {
        // A non-negative position collects diagnostics for that loading; otherwise the whole session is reported.
        if (loading.collectLoadingPosition >= 0) {
            collectNetworkStats(loading)
            return
        }
        loading.sliveNetworkSession.let { session -> report(session) }
    }


    /**
     * Builds a copy holding only entries that have diagnostics, with loadingContinuedTime divided
     * by 1000. For example, 3 entries with 2 diagnosed give loadingCount 2.
     */
    private fun filterWithDiagnostics(session: SLiveLoadingSession): SLiveLoadingSession {
        return session.copy(
            sliveNetworkStats = session.sliveNetworkStats.loadingStats
                .filter { it.networkDiagnostics != null }
                .map {
                    SLiveLoadingSession.SliveLoadingStats(
                        it.currentTime,
                        it.loadingBeginOnPosition,
                        it.loadingContinuedTime / 1000,
                        it.memUsedPercent,
                        it.networkDiagnostics,
                        it.videoUrl
                    )
                }.let {
                    SLiveLoadingSession.SliveNetworkStats(
                        loadingCount = it.size,
                        loadingStats = it.toMutableList()
                    )
                }
        )
    }

    private val diagnosticsChannel: Channel<SLiveLoading>
        get() = reportTasks.value

    private suspend fun report(session: SLiveLoadingSession) {
        filterWithDiagnostics(session)
            .takeIf {
                // A session with no diagnosed entries is neither logged nor uploaded.
                it.sliveNetworkStats.loadingCount != 0
            }?.let {
                diagnosticModule("slive_session_diagnostics") {
                    task("slive_loading_session") {
                        merge(CodecHelper.encode(it))
                    }
                }.toJson()
            }?.let { result ->
                Logger.logToFile("SLive: ${JsonFormatter.format(result.toString())}", "XEDiagnostics")
                result.toString().let {
                    XEUploader.upload(it, "SLiveSession-Loading-android")
                }
            }
    }

    /**
     * A null session is ignored, and the result of trySend is not checked. Pass a negative
     * position to request the session report.
     */
    fun enqueueLoading(session: SLiveLoadingSession?, position: Int) {
        session ?: return
        diagnosticsChannel.trySend(SLiveLoading(session, position))
    }
}
