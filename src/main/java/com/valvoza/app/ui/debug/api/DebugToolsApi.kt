package com.valvoza.app.ui.debug.api

import android.app.Activity

/** The debug tools menu: modules add labelled tools; the menu lists them for an activity. */
interface DebugToolsApi {
    fun registerDebugTool(label: String, action: (Activity) -> Unit)

    fun showDebugTools(activity: Activity)
}
