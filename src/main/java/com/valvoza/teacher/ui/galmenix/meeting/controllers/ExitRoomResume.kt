/*
 * Adapts a coroutine continuation into a no-argument callback; invoking it resumes the suspended
 * caller successfully with Unit.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import kotlin.coroutines.Continuation

internal class ExitRoomResume(
    private val continuation: Continuation<Unit>,
) : () -> Unit {

    override fun invoke() {
        continuation.resumeWith(Result.success(Unit))
    }
}
