/*
 * Bridges a TIMCallBack to a suspended coroutine: success resumes it with Unit, and an error makes
 * it throw IMSdk.Error carrying the SDK's code and description.
 */
package com.valvoza.teacher.ui.galmenix.common.im

import com.tencent.imsdk.TIMCallBack
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ContinuationCallBack(
    private val continuation: Continuation<Unit>,
) : TIMCallBack {
    override fun onError(code: Int, desc: String?) {
        continuation.resumeWithException(IMSdk.Error(code, desc))
    }

    override fun onSuccess() {
        continuation.resume(Unit)
    }
}
