/*
 * Sends the stall, error and CPU figures of each live playback session as one analytics event,
 * away from the caller's thread. report hands sessions to a channel whose consumer runs on the IO
 * dispatcher in GlobalScope, and that consumer calls recordAndReport for each session.
 */
package com.valvoza.app.ui.diagnostics.live.full

import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.coroutines.channels.ConsumerChannelLazy
import app.json.toJson
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

object SLiveFullReporter {
    // Sessions are consumed one by one; a failing report is logged and does not stop the consumer
    private val channel by ConsumerChannelLazy<SLiveFullSession>(
        Int.MAX_VALUE,
        GlobalScope,
        Dispatchers.IO,
    ) { session ->
        runCatching {
            recordAndReport(session)
        }.exceptionOrNull()?.let { error ->
            Logger.error(error)
        }
    }

    /**
     * 记录到统计
     */
    private fun recordAndReport(session: SLiveFullSession) {
        // Any exception raised while building or tracking the event, including from the toJson
        // call on the extra stats, reaches the runCatching in the channel consumer.
        AnalyticsTracker.track(
            JsonParams.of(
                "event" to ApmEvent.ANDROID_SESSION_LIVE.getEventName(),
                "play_session" to JsonParams.of(
                    "stuck_count" to session.fullstats.stuckCount,
                    "stuck_time" to session.fullstats.stuckTime,
                    "error_code" to session.fullstats.errorCode,
                    "error_code_name" to session.fullstats.errorCodeName,
                    "app_cpu_avg" to session.fullstats.appCpuAvg,
                    "sys_cpu_avg" to session.fullstats.sysCpuAvg,
                    "extras" to session.fullstats.stats.toJson()
                )
            )
        )
    }

    /**
     * A null session is ignored; otherwise the session is offered without suspending and the send
     * result is not checked.
     */
    fun report(session: SLiveFullSession?) {
        if (session == null) return
        channel.trySend(session)
    }
}
