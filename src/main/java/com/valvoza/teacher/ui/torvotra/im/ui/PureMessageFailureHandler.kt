/*
 * Marks a pure message as failed when its send fails, then resumes the waiting coroutine with
 * Unit.
 */
package com.valvoza.teacher.ui.torvotra.im.ui

import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PureMessageFailureHandler(
    private val continuation: CancellableContinuation<Unit>,
    private val message: ChatForumMessage
) : (String) -> Unit {
    override fun invoke(fail: String) {
        message.status = ChatForumMessage.MessageStatus.fail
        // The fail text is ignored, and the suspended sender continues.
        continuation.resume(Unit)
    }
}
