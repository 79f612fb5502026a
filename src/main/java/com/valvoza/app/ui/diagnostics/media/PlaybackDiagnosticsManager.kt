/*
 * Collects diagnostics for one ExoPlayer session at a time and turns them into user-facing
 * feedback. attachPlayer creates a PlaybackSessionTracker, stores it in sessionTracker and
 * registers it on the player; the report and record methods then read or write through that
 * tracker, and become no-ops or early returns until a player has been attached. When the user asks
 * to report, the path depends on connectivity: offline copies the stored error report to the
 * clipboard, online shows a feedback dialog keyed by a resolved session id.
 */
package com.valvoza.app.ui.diagnostics.media

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.analytics.PlaybackStatsListener
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.util.EventLogger
import com.valvoza.app.sdk.account.AccountManager
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.app.ui.diagnostics.feedback.FeedbackResultDialog
import com.valvoza.app.ui.diagnostics.media.error.PlaybackErrorReporter
import com.valvoza.app.ui.diagnostics.media.feedback.PlaybackFeedbackReporter
import com.valvoza.app.ui.diagnostics.network.NetworkDiagnosticsDialog
import com.valvoza.base.tools.clipboard.XEClipboard
import com.valvoza.base.tools.exception.ErrorToaster
import app.ext2.showToast
import com.valvoza.base.tools.network.NetworkUtils
import app.text.strings.nullIfBlank
import com.valvoza.base.ui.xpopup.showCustomPopup
import com.valvoza.merchant.core.AppEnvironment
import app.shop.net.jsonOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * 播放诊断 Manager：桥接 SDK，[PlaybackSessionTracker] 按会话记录播放事件与错误，
 * 按 sessionId 复制错误信息或上报媒体反馈。
 */
object PlaybackDiagnosticsManager {

    /**
     * Holds only the most recently attached player's tracker; each attachPlayer call replaces it.
     */
    private var sessionTracker: PlaybackSessionTracker? = null

    /**
     * Falls back to the top activity when the argument is not an Activity, so callers can pass any
     * context-like object.
     */
    private fun Any?.asActivity(): Activity? {
        return this as? Activity ?: com.blankj.utilcode.util.ActivityUtils.getTopActivity()
    }

    /**
     * Picks the first non-blank of: the explicit id, the tracker's current session id, then the
     * user id joined by an underscore to the current epoch millis, so a dialog always gets some
     * id.
     */
    private fun resolveSessionId(explicit: String? = null): String {
        return explicit.nullIfBlank()
            ?: sessionTracker?.currentSessionId().nullIfBlank()
            ?: "${AccountManager.getUserId()}_${System.currentTimeMillis()}"
    }

    /**
     * Stops with a toast when there is no current session or no stored report for it; otherwise
     * copies the report text and shows a non-cancelable dialog.
     */
    private fun copyPlaybackErrorToClipboard(activity: Activity) {
        val sessionId = sessionTracker?.currentSession()?.sessionId
            ?: return showToast("")

        val report = PlaybackErrorReporter.getReport(sessionId)
            ?: return showToast("")

        XEClipboard.copy(report.toString())
        XEDialog.showNoTitleDialog(
            activity,
            "",
            "播放错误信息已复制到剪贴板，请粘贴进行反馈",
            cancelable = false,
            cancelText = "",
        )
    }

    /**
     * Non-ExoPlayer arguments are ignored. The tracker holds the player through a WeakReference,
     * so it does not keep the player alive on its own. It is registered both as an analytics
     * listener and as the callback of a PlaybackStatsListener that keeps no history. Event logging
     * is added only in debug builds.
     */
    fun attachPlayer(player: Any?) {
        val exoPlayer = player as? ExoPlayer ?: return
        PlaybackSessionTracker(WeakReference(exoPlayer)).apply {
            sessionTracker = this
            exoPlayer.addAnalyticsListener(this)
            exoPlayer.addAnalyticsListener(PlaybackStatsListener(false, this))
            if (AppEnvironment.isDebug()) {
                exoPlayer.addAnalyticsListener(EventLogger(null, "XEPlayer"))
            }
        }
    }

    /**
     * Serializes the three values as a JSON string and stores them as a STATE_CHANGE_URL event on
     * the current session.
     */
    fun reportStateChange(platform: String?, url: String?, remoteData: String?) {
        sessionTracker?.recordEvent(
            "STATE_CHANGE_URL",
            jsonOf("platform" to platform, "url" to url, "remoteData" to remoteData).toString()
        )
    }

    suspend fun reportCurrentPlaybackSession(activity: Activity, feedback: String, contact: String?) {
        val session = sessionTracker?.currentSession()
            ?: ErrorToaster.show("")
        // resolveSessionId falls back to the tracker or a generated id if the session's own id is
        // blank.
        val resolvedSessionId = resolveSessionId(session.sessionId)
        PlaybackFeedbackReporter.report(resolvedSessionId, session, feedback, contact)
        // Showing the dialog is switched to the main thread because this suspend function may run
        // on a background dispatcher.
        withContext(Dispatchers.Main) {
            showFeedbackDialog(activity, resolvedSessionId)
        }
    }

    fun onPlaybackError(error: Any?) {
        val exoError = error as? PlaybackException ?: return
        sessionTracker?.recordPlaybackError(exoError)
    }

    /**
     * While offline the error report goes to the clipboard, presumably because it cannot be sent;
     * online, the feedback dialog opens.
     */
    fun onReportRequested(activity: Any?) {
        val act = activity.asActivity() ?: return
        if (NetworkUtils.isOffline()) {
            copyPlaybackErrorToClipboard(act)
        } else {
            showFeedbackDialog(act)
        }
    }

    fun showNetworkDiagnostics(activity: FragmentActivity) {
        // Uses the current media item's URI; if there is no session or no local configuration, no
        // dialog is shown.
        val url = sessionTracker?.currentSession()?.mediaItem?.localConfiguration?.uri?.toString() ?: return
        NetworkDiagnosticsDialog(activity, url).showCustomPopup(false)
    }

    private fun showFeedbackDialog(activity: Activity, sessionId: String? = null) {
        val id = sessionId ?: resolveSessionId()
        FeedbackResultDialog(activity, id).showCustomPopup()
    }
}
