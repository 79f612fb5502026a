/*
 * Builds a diagnostics bundle for a playback session and sends it two ways: as a JSON upload
 * through XEUploader and as a user feedback entry through UserCenterApi. report gathers feedback
 * and session diagnostics into one module, adds device diagnostics, and adds a network module when
 * the media item has a local URI. It logs the formatted JSON in debug builds, uploads it, and then
 * calls reportUserFeedback. That last step puts account, shop and device fields into one JSON
 * object and submits it, catching and logging failures instead of throwing them. Both steps share
 * the same feedbackId.
 */
package com.valvoza.app.ui.diagnostics.media.feedback

import com.valvoza.app.sdk.account.AccountManager
import com.valvoza.app.ui.diagnostics.common.createDeviceDiagnostics
import com.valvoza.app.ui.diagnostics.core.addDiagnostic
import com.valvoza.app.ui.diagnostics.core.addModule
import com.valvoza.app.ui.diagnostics.core.diagnosticGroup
import com.valvoza.app.ui.diagnostics.core.formatTime
import com.valvoza.app.ui.diagnostics.core.module
import com.valvoza.app.ui.diagnostics.media.session.PlaybackSession
import com.valvoza.app.ui.diagnostics.media.session.createPlaybackSessionDiagnostic
import com.valvoza.app.ui.diagnostics.network.buildNetworkModule
import com.valvoza.base.log.XEUploader
import app.log.logError
import app.log.logInfo
import com.valvoza.base.tools.app.AppInfo
import com.valvoza.base.tools.app.deviceBrand
import com.valvoza.base.tools.json.formatJson
import app.json.jsonObjectOf
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.sdk.core.service.usercenter.UserCenterApi

object PlaybackFeedbackReporter {
    suspend fun report(
        feedbackId: String,
        session: PlaybackSession,
        subject: String,
        extras: String?
    ) {
        // Null when the media item has no local configuration, and then no network module is added
        // below.
        val sourcePath = session.mediaItem.localConfiguration?.uri

        val diagnosticsJson = diagnosticGroup {
            module("playback_feedback_diagnostics") {
                addDiagnostic(createFeedbackDiagnostic(feedbackId))
                addDiagnostic(createPlaybackSessionDiagnostic(session))
            }
            addModule(createDeviceDiagnostics())
            sourcePath?.let {
                addModule(buildNetworkModule(it.toString()))
            }
        }.build()

        // Only debug builds get this formatted output, while the upload below always receives the
        // unformatted string.
        if (AppEnvironment.isDebug()) {
            ("PlaybackFeedback: " + diagnosticsJson.toString().formatJson()).logInfo("XEDiagnostics")
        }

        // The upload runs before the feedback submission, so if it throws, reportUserFeedback is
        // never reached.
        XEUploader.upload(
            diagnosticsJson.toString(),
            "PlaybackFeedback-android"
        )

        // 上报用户反馈
        reportUserFeedback(
            feedbackId = feedbackId,
            session = session,
            subject = subject,
            extras = extras,
        )

    }

    private suspend fun reportUserFeedback(
        feedbackId: String,
        session: PlaybackSession,
        subject: String?,
        extras: String?,
    ): Result<String> {
        // Any exception from building or submitting is wrapped in the returned Result and logged,
        // so report never sees it.
        return runCatching {
            var jsonStr = jsonObjectOf(
                "subject" to subject,
                "extras" to extras,
                "feedback_id" to feedbackId,
                "b_user_id" to AccountManager.getUserId(),
                "app_id" to UserShopManager.getAppId(),
                "c_user_id" to UserShopManager.getCUserId(),
                "res_id" to session.mediaItem.mediaId,
                "brand"  to AppInfo.deviceBrand(),
                "api" to AppInfo.getApiLevel(),
                "channel" to AppEnvironment.channel,
                "time" to formatTime(System.currentTimeMillis())
            ).toString()

            // The text that is submitted is the pretty-printed form of the JSON object.
            jsonStr = "" + jsonStr.formatJson()
            UserCenterApi.submitFeedback(
                AppEnvironment.getUserCenterAppId(),
                jsonStr,
                null,
                2,
                null,
                4,
                2,
                1,
            )
        }.onFailure {
            it.logError()
        }
    }

    private fun StringBuilder.appendWithNewline(value: String): StringBuilder = append(value).append('\n')
}
