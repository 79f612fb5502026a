/*
 * Callback object that accepts a nullable message, ignores it and does nothing.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

private object CancelInvitationsLambda2 : (String?) -> Unit {
    override fun invoke(message: String?) { /* keep empty */
    }
}
