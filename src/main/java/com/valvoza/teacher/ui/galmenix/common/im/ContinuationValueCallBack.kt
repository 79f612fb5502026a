/*
 * Bridges callbacks that yield a TIMMessage: onSuccess resumes the waiting coroutine with that
 * message, and onError makes it throw IMSdk.Error built from the SDK's code and description.
 */
package com.valvoza.teacher.ui.galmenix.common.im

import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ContinuationValueCallBack(
    private val continuation: Continuation<TIMMessage>,
) : TIMValueCallBack<TIMMessage> {
    override fun onSuccess(message: TIMMessage) {
        continuation.resume(message)
    }

    override fun onError(code: Int, desc: String?) {
        continuation.resumeWithException(IMSdk.Error(code, desc))
    }
}
