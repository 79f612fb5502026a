/*
 * Routes named CC actions to the diagnostics helpers, reading each action's inputs from the call's
 * parameters. Each branch is wrapped in runCatching, so a missing parameter, a wrong cast or a
 * failing helper is dropped without being reported to the caller. Unknown names match no branch.
 * For every name, the method returns whatever the base class returns. Only reportDownloadResult
 * answers the call itself: it calls cc.success or cc.failure later, from a background coroutine.
 */
package com.valvoza.app.ui.diagnostics

import androidx.fragment.app.FragmentActivity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.app.ui.diagnostics.api.DiagnosticsSession
import com.valvoza.app.ui.diagnostics.api.DiagnosticsUIApi
import com.valvoza.app.ui.diagnostics.castscreen.CastScreenDiagnostics
import com.valvoza.app.ui.diagnostics.download.DownloadDiagnostics
import com.valvoza.app.ui.diagnostics.feedback.PlaybackFeedbackDialog
import com.valvoza.app.ui.diagnostics.live.LiveDiagnosticsSession
import com.valvoza.app.ui.diagnostics.live.SLiveDiagnosticsReporter
import com.valvoza.app.ui.diagnostics.media.PlaybackDiagnosticsManager
import com.valvoza.app.ui.diagnostics.network.NetworkDiagnosticsDialog
import com.valvoza.base.mediator.component.ComponentBase
import component.bridge.failure
import component.bridge.getParam
import component.bridge.success
import com.valvoza.base.monitor.CpuMonitor
import com.valvoza.base.tools.ext.runAction
import com.valvoza.base.ui.xpopup.showCustomPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DiagnosticsUIComponent: ComponentBase(), IComponent {

    override fun createObject(
        name: String,
        params: Map<String, Any?>
    ): Any? {
        // This is the only name that builds an object; each call returns a new session, and every
        // other name gets null.
        if(name == "sliveSessionDiagnostics") {
            return LiveDiagnosticsSession()
        }
        return null
    }

    override fun onAction(actionName: String, cc: CC): Boolean {
        when(actionName) {
            "reportPlayerError" -> runCatching {
                val error = getParam<Any?>(cc, "error")
                PlaybackDiagnosticsManager.onPlaybackError(error)
            }
            "showPlaybackFeedback" -> runAction {
                runCatching {
                    val activity = cc.context
                    // A missing or null flag counts as enabled.
                    val isCastScreenEnabled = getParam<Boolean?>(cc, "isCastScreenEnabled") ?: true
                    PlaybackFeedbackDialog.show(activity, isCastScreenEnabled)
                }
            }
            "runSLiveDiagnostics" -> runCatching {
                val diagnostics = getParam<DiagnosticsSession>(cc, "diagnostics")
                SLiveDiagnosticsReporter.reportEvent(diagnostics)
            }
            "showNetworkDiagnostics" -> runAction {
                runCatching {
                    // If the context is not a FragmentActivity, or the url parameter is null on
                    // the next line, the exception is caught by runCatching and no dialog appears.
                    val activity = cc.context as FragmentActivity
                    val url = getParam<String>(cc, "url")!!
                    val dialog = NetworkDiagnosticsDialog(activity, url)
                    dialog.showCustomPopup(false)
                }
            }
            "recordCpuRate" -> runCatching {
                // The returned rate is not used here, so this only triggers the monitor's own
                // work.
                CpuMonitor.cpuRate()
            }
            "recordChangeLine" -> runCatching {
                PlaybackDiagnosticsManager.reportStateChange(
                    getParam(cc, "platform"),
                    getParam(cc, "url"),
                    getParam(cc, "multiLineResponse"),
                )
            }
            "sendPlaybackDiagnosticsFeedback" -> runCatching {
                val activity = cc.context
                PlaybackDiagnosticsManager.onReportRequested(activity)
            }
            "addPlaybackDiagnostics" -> runCatching {
                val player = getParam<Any?>(cc, "player")
                PlaybackDiagnosticsManager.attachPlayer(player)
            }
            "reportDownloadResult" -> runCatching {
                // runCatching only covers starting the coroutine; an exception thrown inside it,
                // for example from a parameter read, is not caught by this branch.
                GlobalScope.launch(Dispatchers.IO) {
                    val isSuccess =  DownloadDiagnostics.isSuccessful(
                        getParam(cc, "downloadSuc"),
                        getParam(cc, "downloadSpeedAvg"),
                        getParam(cc, "downloadAppCpuAvg"),
                        getParam(cc, "downloadSysCpuAvg"),
                        getParam<String?>(cc, "downloadExtras"),
                    )
                    // The caller's result depends only on the verdict from DownloadDiagnostics,
                    // and it is delivered after this method has already returned.
                    if(isSuccess) {
                        cc.success()
                    } else {
                        cc.failure()
                    }
                }
            }
            "reportCastscreemResult" -> runCatching {
                CastScreenDiagnostics.report(
                    getParam(cc, "castscreenSuc"),
                    getParam(cc, "castscreenType"),
                    getParam(cc, "castscreenDetail"),
                )
            }
        }
        // Every name reaches this line, whether a branch handled it or not.
        return super.onAction(actionName, cc)
    }

    /**
     * The component is registered and looked up under the name that DiagnosticsUIApi supplies, so
     * callers that use that API reach this class.
     */
    override fun getName(): String {
        return DiagnosticsUIApi.componentName()
    }
}
