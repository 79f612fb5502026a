/*
 * Resumes the waiting image-send coroutine with an empty string and drops the error text.
 */
package com.valvoza.teacher.ui.torvotra.im.ui

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SendImageFailureHandler(
    private val continuation: CancellableContinuation<String>
) : (String) -> Unit {
    override fun invoke(msg: String) = continuation.resume("")
}
