package com.valvoza.student.ui.fendevik.api

import component.bridge.callComponent

object FendeVikUIApi {
    /** Shows or hides the last-learn mini floating window (its component posts the flag). */
    fun setFloatViewVisible(visible: Boolean) {
        callComponent("XSUI:last-learn-ui", "setMiniFloatingVisibility", mapOf("fvvisibility" to visible))
    }
}
