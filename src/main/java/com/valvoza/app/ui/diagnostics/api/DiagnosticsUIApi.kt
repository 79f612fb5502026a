/*
 * Wraps calls to the "XEUI:diagnostics-ui" component. Each method sends one of the key constants
 * below as the action name, and may add an argument map built from the other constants and an
 * Activity. Most methods return nothing. reportDownloadSession reports success through a callback.
 * getSliveSessionDiagnostics returns a DiagnosticModule that can later be passed to
 * runSLiveDiagnostics. The map keys are these constants, so changing a value changes what the
 * component receives.
 */
package com.valvoza.app.ui.diagnostics.api

import android.app.Activity
import com.valvoza.app.ui.diagnostics.core.DiagnosticModule
import com.valvoza.base.mediator.component.BaseComponentApi
import component.bridge.callComponent
import component.bridge.callComponentAsync

/**
 * 诊断 UI API
 * 封装诊断 UI 组件（XEUI:diagnostics-ui）的调用
 */
object DiagnosticsUIApi : BaseComponentApi() {

    /**
     * Action names, each sent together with componentName() by the matching method.
     */
    const val KEY_REPORT_PLAYER_ERROR = "reportPlayerError"
    const val KEY_ADD_PLAYBACK_DIAGNOSTICS = "addPlaybackDiagnostics"
    const val KEY_SLIVE_SESSION_DIAGNOSTICS = "sliveSessionDiagnostics"
    const val KEY_RUN_SLIVE_DIAGNOSTICS = "runSLiveDiagnostics"
    const val KEY_SEND_PLAYBACK_FEEDBACK = "sendPlaybackDiagnosticsFeedback"
    const val KEY_SHOW_PLAYBACK_FEEDBACK = "showPlaybackFeedback"
    const val KEY_SHOW_NETWORK_DIAGNOSTICS = "showNetworkDiagnostics"
    const val KEY_RECORD_CPU_RATE = "recordCpuRate";
    const val KEY_REPORT_DOWNLOAD_RESULT = "reportDownloadResult";
    /**
     * The value is sent exactly as written, so any change to its spelling changes the action name
     * the component receives.
     */
    const val KEY_REPORT_CASTSCREEN_RESULT = "reportCastscreemResult";
    const val KEY_RECORD_CHANGE_LINE = "recordChangeLine";


    // 下载结果关键字
    const val KEY_DOWNLOAD_SUC = "downloadSuc";
    /**
     * Argument keys for the map that reportDownloadSession builds; nullable values are kept as
     * null entries rather than left out.
     */
    const val KEY_DOWNLOAD_SPEED_AVG = "downloadSpeedAvg";
    const val KEY_DOWNLOAD_APP_CPU_AVG = "downloadAppCpuAvg";
    const val KEY_DOWNLOAD_SYS_CPU_AVG = "downloadSysCpuAvg";
    const val KEY_DOWNLOAD_EXTRAS = "downloadExtras";

    // 关键字
    const val KEY_DIAGNOSTICS = "diagnostics"
    /**
     * Argument keys shared by the player, diagnostics, URL, change-line and feedback calls.
     */
    const val KEY_PLAYER = "player"
    const val KEY_ERROR = "error"
    const val KEY_IS_CAST_SCREEN_ENABLED = "isCastScreenEnabled"
    const val KEY_URL = "url";
    const val KEY_PLATFORM = "platform";
    const val KEY_MULTI_LINE_RESPONSE = "multiLineResponse";

    // KEY on cast
    const val KEY_CASTSCREEN_SUC = "castscreenSuc";
    /**
     * Argument keys for reportCastscreenResult's map.
     */
    const val KEY_CASTSCREEN_TYPE = "castscreenType";
    const val KEY_CASTSCREEN_DETAIL = "castscreenDetail";

    /**
     * Target of every callComponent and callComponentAsync call in this object.
     */
    override fun componentName(): String = "XEUI:diagnostics-ui"

    /**
     * 添加播放诊断
     */
    fun addPlaybackDiagnostics(player: Any?) {
        // The player is typed Any?, so null is put into the map as the value rather than skipped.
        callComponent(componentName(), KEY_ADD_PLAYBACK_DIAGNOSTICS, mapOf(KEY_PLAYER to player))

    }

    /**
     * 报告 CPU 占用率
     */
    fun recordCpuRate() {
        // Sends the action with no argument map.
        callComponent(componentName(), KEY_RECORD_CPU_RATE)
    }

    /**
     * 报告切换线数据
     */
    fun reportChangeLine(platform: String, url: String, responseData: String) {
        // The three strings go under the platform, url and multiLineResponse keys.
        callComponent(
            componentName(),
            KEY_RECORD_CHANGE_LINE,
            mapOf(
               KEY_PLATFORM to platform,
                KEY_URL to url,
               KEY_MULTI_LINE_RESPONSE to responseData
            )
        )
    }

    /**
     * 上报投屏结果
     */
    fun reportCastscreenResult(sliveSuc: Boolean, type: Int, detail: String = "") {
        // Because detail defaults to "", the map always holds all three keys.
        callComponent(
            componentName(),
            KEY_REPORT_CASTSCREEN_RESULT,
            mapOf(
                KEY_CASTSCREEN_SUC to sliveSuc,
                KEY_CASTSCREEN_TYPE to type,
                KEY_CASTSCREEN_DETAIL to detail
            )
        )
    }

    /**
     * 上报下载结果
     */
    fun reportDownloadSession(sliveSuc: Boolean?, avgSpeed: Float?, avgRate: Float?, avgSysRate:Float?, extras: String?, callback: (Boolean) -> Unit) {
        // This call is async. The first callback argument is ignored, and only result.isSuccess reaches
        // the caller's callback.
        callComponentAsync(
            componentName(),
            KEY_REPORT_DOWNLOAD_RESULT,
            mapOf(
                KEY_DOWNLOAD_SUC to sliveSuc,
                KEY_DOWNLOAD_SPEED_AVG to avgSpeed,
                KEY_DOWNLOAD_APP_CPU_AVG to avgRate,
                KEY_DOWNLOAD_SYS_CPU_AVG to avgSysRate,
                KEY_DOWNLOAD_EXTRAS to extras
            )
        ) { _, result ->
            callback(result.isSuccess)
        }
    }

    /**
     * 上报播放错误
     */
    fun reportPlayerError(error: Any?) {
            // Like the player, a null error is still sent as a map entry.
            callComponent(componentName(), KEY_REPORT_PLAYER_ERROR, mapOf(KEY_ERROR to error))
    }

    /**
     * 获取直播间诊断
     */
    fun getSliveSessionDiagnostics(): DiagnosticModule? {
        // A null result gives null. A non-null result of any other type throws ClassCastException
        // at this cast.
        return callSync(KEY_SLIVE_SESSION_DIAGNOSTICS) as DiagnosticModule?
    }

    /**
     * 执行直播间诊断
     */
    fun runSLiveDiagnostics(diagnostics: DiagnosticModule?) {
        // Typically takes the module returned by getSliveSessionDiagnostics; null is passed
        // through unchanged.
        callComponent(componentName(), KEY_RUN_SLIVE_DIAGNOSTICS, mapOf(KEY_DIAGNOSTICS to diagnostics))
    }

    /**
     * 发送播放诊断反馈
     */
    fun sendPlaybackDiagnosticsFeedback(activity: Activity?) {
        // Uses a named argument to pass the Activity without an argument map.
        callComponent(componentName(), KEY_SEND_PLAYBACK_FEEDBACK, activity = activity)
    }

    /**
     * 显示网络诊断
     */
    fun showNetworkDiagnostics(activity: Activity?, url: String) {
        // The URL goes in the map and the Activity is passed positionally as the fourth argument.
        callComponent(componentName(), KEY_SHOW_NETWORK_DIAGNOSTICS, mapOf(KEY_URL to url), activity)
    }

    /**
     * 显示播放反馈弹窗
     */
    fun showPlaybackFeedback(activity: Activity?, castScreenEnable: Boolean) {
        // The cast-screen flag goes under isCastScreenEnabled.
        callComponent(
            componentName(),
            KEY_SHOW_PLAYBACK_FEEDBACK,
            mapOf(KEY_IS_CAST_SCREEN_ENABLED to castScreenEnable),
            activity
        )
    }
}
