package com.valvoza.app.ui.diagnostics.live

import com.valvoza.app.ui.diagnostics.api.DiagnosticsSession
import com.valvoza.app.ui.diagnostics.core.DiagnosticModule

/** The live room's diagnostics: the room fills in its session, then asks the component to report it. */
class LiveDiagnosticsSession(var session: SLiveSession? = null) :
    DiagnosticModule("slive_session_diagnostics"), DiagnosticsSession
