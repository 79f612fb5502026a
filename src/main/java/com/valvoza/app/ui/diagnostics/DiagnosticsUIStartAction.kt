/*
 * Adds a network diagnostics entry to the debug tools at app start. The service URL is read when
 * the entry is chosen, not when it is registered.
 */
package com.valvoza.app.ui.diagnostics

import android.app.Application
import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.app.ui.debug.api.DebugToolsRegistry
import com.valvoza.app.ui.diagnostics.api.DiagnosticsUIApi
import com.valvoza.base.mediator.start.StartAction
import org.json.JSONObject

internal class DiagnosticsUIStartAction: StartAction {
    /**
     * isDebug and configs are not read. If getApi returns null, nothing is registered.
     */
    override fun onStartAction(
        app: Application,
        isDebug: Boolean,
        configs: JSONObject
    ) {
        //把网络诊断入口加到debug工具集中
        DebugToolsRegistry.getApi()?.registerDebugTool("网络诊断") { activity ->
            DiagnosticsUIApi.showNetworkDiagnostics(activity, AppServices.getServiceUrl())
        }
    }
}
