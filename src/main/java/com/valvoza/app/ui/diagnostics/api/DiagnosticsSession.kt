package com.valvoza.app.ui.diagnostics.api

/** A diagnostics object the component hands out and takes back to report (the live room's session). */
interface DiagnosticsSession
