/*
 * Wraps a Boolean continuation as a no-argument callback that, when invoked, resumes it with true.
 */
package com.valvoza.student.ui.bigclass.im

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeWithTrue(
    private val continuation: CancellableContinuation<Boolean>
) : () -> Unit {
    override fun invoke() {
        continuation.resume(true)
    }
}
