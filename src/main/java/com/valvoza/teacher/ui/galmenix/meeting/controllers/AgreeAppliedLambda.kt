/*
 * Callback object that takes no arguments and does nothing when invoked.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

private object AgreeAppliedLambda : () -> Unit {
    override fun invoke() { /* keep empty */
    }
}
