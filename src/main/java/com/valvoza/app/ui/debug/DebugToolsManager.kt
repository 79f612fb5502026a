/*
 * Keeps a list of debug actions with one entry per label, sorted by label, and shows them as a
 * bottom list in which each entry runs its action with the given activity.
 */
package com.valvoza.app.ui.debug

import android.app.Activity
import com.valvoza.app.sdk.ui.popup.PopupHelper
import com.valvoza.app.sdk.ui.popup.showBottomList
import com.valvoza.app.ui.debug.api.DebugToolsApi

internal object DebugToolsManager : DebugToolsApi {

    private val tools = mutableListOf<Pair<String, (Activity) -> Unit>>()

    override fun registerDebugTool(label: String, action: (Activity) -> Unit) {
        // Removing any entry with the same label first means a later registration replaces the
        // earlier one, so labels stay unique.
        tools.removeAll { it.first == label }
        tools.add(label to action)
        if (tools.size > 1) tools.sortBy { it.first }
    }

    override fun showDebugTools(activity: Activity) {
        PopupHelper.showBottomList(entries = tools.map { (label, action) -> label to { action(activity) } })
    }
}
