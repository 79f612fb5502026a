/*
 * Packages an SLiveSession as a diagnostic module with one task that holds the encoded session.
 */
package com.valvoza.app.ui.diagnostics.live

import com.valvoza.app.ui.diagnostics.core.DiagnosticModule
import com.valvoza.app.ui.diagnostics.core.diagnosticModule
import com.valvoza.app.ui.diagnostics.core.encodeSession
import com.valvoza.app.ui.diagnostics.core.task
import com.valvoza.base.tools.json.fill

private const val MAX_RETRY_COUNT = 10

private fun Int.toEventName(): String? {
    return when (this) {
        2001 -> "CONNECT_SUCC"
        2002 -> "RTMP_STREAM_BEGIN"

        else -> null
    }
}

/**
 * The module and task keys are fixed strings, so every session gets the same keys and only the
 * filled content differs.
 */
fun sliveSessionDiagnostics(session: SLiveSession): DiagnosticModule {
    return diagnosticModule("slive_session_diagnostics") {
        task("slive_session") {
            fill(session.encodeSession())
        }
    }
}
