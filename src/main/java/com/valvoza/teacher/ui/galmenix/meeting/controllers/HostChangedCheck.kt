/*
 * Forwards directly to the controller's onHostChanged and adds no checks of its own.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

private fun runHostChanged(controller: MeetingController) {
    controller.onHostChanged()
}
