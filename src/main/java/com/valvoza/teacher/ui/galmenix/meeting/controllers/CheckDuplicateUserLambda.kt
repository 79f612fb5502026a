/*
 * Callback that finishes the controller's activity when invoked, but only if it was built with
 * needExit true.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

private class CheckDuplicateUserLambda(
    private val needExit: Boolean,
    private val controller: MeetingController
) : () -> Unit {
    override fun invoke() { if (needExit) controller.activity.finish() }
}
