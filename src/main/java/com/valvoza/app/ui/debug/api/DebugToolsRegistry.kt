package com.valvoza.app.ui.debug.api

import com.valvoza.app.ui.debug.DebugToolsManager
import com.valvoza.merchant.core.AppEnvironment

object DebugToolsRegistry {
    /** The debug tools menu, present in debug builds only. */
    fun getApi(): DebugToolsApi? = if (AppEnvironment.isDebug()) DebugToolsManager else null
}
