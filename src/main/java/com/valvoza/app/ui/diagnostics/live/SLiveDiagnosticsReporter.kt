/*
 * Builds diagnostics reports for live video sessions and uploads them in the background.
 * reportEvent and reportSession hand sessions to two separate consumer channels that run on the IO
 * dispatcher. One consumer combines session data, device data and, when the session has a video
 * URL, an HTTP task for that URL. The other uploads the session data alone under its own tag and
 * then flushes learn records. Each consumer logs any failure and keeps running.
 */
package com.valvoza.app.ui.diagnostics.live

import com.valvoza.app.sdk.report.learn.XELearnRecord
import com.valvoza.app.ui.diagnostics.api.DiagnosticsSession
import com.valvoza.app.ui.diagnostics.common.createDeviceDiagnostics
import com.valvoza.app.ui.diagnostics.core.add
import com.valvoza.app.ui.diagnostics.core.diagnosticGroup
import com.valvoza.app.ui.diagnostics.network.httpTask
import com.valvoza.base.log.Logger
import com.valvoza.base.log.XEUploader
import com.valvoza.base.tools.coroutines.channels.ConsumerChannelLazy
import com.valvoza.base.tools.json.JsonFormatter
import app.text.strings.nullIfBlank
import com.valvoza.merchant.core.AppEnvironment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers

object SLiveDiagnosticsReporter {

    // Unbounded queues; a failed report is logged and the consumer keeps running.
    private val diagnosticsChannel by ConsumerChannelLazy<SLiveSession>(Int.MAX_VALUE, GlobalScope, Dispatchers.IO) { session ->
        try {
            doReportSLiveDiagnostics(session)
        } catch (e: Throwable) {
            Logger.e(e)
        }
    }

    /**
     * This is a separate queue, so session-only reports are uploaded under their own tag and do
     * not wait behind full diagnostics reports.
     */
    private val sessionDiagnosticsChannel by ConsumerChannelLazy<SLiveSession>(Int.MAX_VALUE, GlobalScope, Dispatchers.IO) { session ->
        try {
            doReportSLiveSessionDiagnostics(session)
        } catch (e: Throwable) {
            Logger.e(e)
        }
    }

    private suspend fun doReportSLiveDiagnostics(session: SLiveSession) {
        val root = diagnosticGroup {
            add(sliveSessionDiagnostics(session))
            add(createDeviceDiagnostics())
            // A blank URL adds no HTTP task; only a non-blank URL adds one.
            val url = session.videoUrl.nullIfBlank()
            if (url != null) {
                add(url.httpTask())
            }
        }.build()
        // The pretty-printed copy is only for debug logs; the upload sends the unformatted string.
        if (AppEnvironment.isDebug()) {
            Logger.d("SLive: ${JsonFormatter.format(root.toString())}", "XEDiagnostics")
        }
        XEUploader.upload(root.toString(), "SLive-android")
    }

    private suspend fun doReportSLiveSessionDiagnostics(session: SLiveSession) {
        val root = sliveSessionDiagnostics(session).toJson()
        if (AppEnvironment.isDebug()) {
            Logger.d("SLiveSession: ${JsonFormatter.format(root.toString())}", "XEDiagnostics")
        }
        XEUploader.upload(root.toString(), "SLiveSession-android")
        // The flush runs only after the upload returns without throwing; an exception skips it and
        // is logged by the consumer.
        XELearnRecord.flush()
    }

    fun reportEvent(event: DiagnosticsSession?) {
        // Null or any other session type is ignored, and a matching event whose session is null
        // sends nothing.
        if (event !is LiveDiagnosticsSession) return

        event.session?.let {
            diagnosticsChannel.trySend(it)
        }
    }

    fun reportSession(session: SLiveSession) {
        // Unlike reportEvent, this does no type or null filtering.
        sessionDiagnosticsChannel.trySend(session)
    }
}
