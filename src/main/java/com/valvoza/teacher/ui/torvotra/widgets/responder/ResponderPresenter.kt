/*
 * Submits a responder answer through BigClassWidgetApi and, when the returned code counts as
 * success, announces it with a custom IM message built from userId and key. The constructor fields
 * supply every identifier both calls need, so one presenter serves one user in one lesson. answer
 * must run inside a coroutine. A rejected or null result is only logged, while an IM send failure
 * is thrown to the caller.
 */
package com.valvoza.teacher.ui.torvotra.widgets.responder

import app.log.logError
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.BigClassWidgetApi
import com.valvoza.teacher.ui.torvotra.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import responder.buildAnswer

internal class ResponderPresenter(
    private val liveIM: LiveIM,
    private val appId: String,
    private val lessonId: String,
    private val userId: String,
    private val userName: String,
    private val key: String
) {

    suspend fun answer() {
        // 抢答
        val result = BigClassWidgetApi.responderAnswer(
            appId, lessonId, userId, userName, key
        )
        // Status 0 and 1 both count as a successful answer and are announced over IM
        result?.code?.takeIf { it == 0 || it == 1 }?.let {
            // Suspends until sendCusMessage fires one of its callbacks. On success it resumes with
            // the JSONObject, which is discarded. On failure it throws a RuntimeException that
            // wraps the error.
            suspendCancellableCoroutine<JSONObject> { cont ->
                liveIM.sendCusMessage(
                    LiveMessageParser.responderAnswerType.toString(),
                    buildAnswer(userId, key),
                    { cont.resume(it) },
                    { cont.resumeWithException(RuntimeException(it)) }
                )
            }
            return
        }
        // Reached for a null result or any other code, for example 2 logs 抢答失败[2], and nothing is
        // thrown.
        logError("抢答失败[${result?.code}]")
    }
}
