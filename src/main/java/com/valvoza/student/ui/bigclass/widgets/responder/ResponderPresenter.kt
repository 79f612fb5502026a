/*
 * Claims a responder turn for the current user by calling BigClassWidgetApi.responderAnswer with
 * the presenter's fixed identifiers. Only when that call is accepted does it send a custom IM
 * message built by buildAnswer(userId, key). The callback-based IM send is wrapped in a suspend
 * call, so answer() returns only after the send callback fires.
 */
package com.valvoza.student.ui.bigclass.widgets.responder

import app.bigclass.responder.buildAnswer
import app.util.exception.throwIllegalState
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.BigClassWidgetApi
import com.valvoza.student.ui.bigclass.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ResponderPresenter(
    private val liveIM: LiveIM,
    private val appId: String,
    private val lessonId: String,
    private val userId: String,
    private val userName: String,
    private val key: String
) {

    suspend fun answer() {
        val result = BigClassWidgetApi.responderAnswer(
            appId = appId,
            lessonId = lessonId,
            userId = userId,
            userName = userName,
            key = key
        )
        // only codes 0 and 1 go on to send the answer message
        if (result?.code == 0 || result?.code == 1) {
            // Success resumes with the returned JSONObject, which is unused. Failure resumes by
            // throwing a RuntimeException that wraps the callback value, so callers of answer()
            // see it as an exception.
            suspendCancellableCoroutine<JSONObject> { continuation ->
                liveIM.sendCusMessage(
                    LiveMessageParser.responderAnswerType.toString(),
                    buildAnswer(userId, key),
                    { continuation.resume(it) },
                    { continuation.resumeWithException(RuntimeException(it)) }
                )
            }
        } else {
            // A null result, or any code other than 0 or 1, takes this branch; the message shows
            // the code, or null when there is no result.
            throwIllegalState("抢答失败[${result?.code}]")
        }
    }
}
