/*
 * Callback object that takes no arguments and does nothing when invoked.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

private object CancelInvitationsLambda1 : () -> Unit {
    override fun invoke() { /* keep empty */
    }
}
