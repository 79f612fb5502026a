package com.valvoza.teacher.ui.galmenix.meeting.joinlive

import app.galmenix.plugin.context.LiveContext

import com.valvoza.teacher.ui.galmenix.common.getOrCreate

/**
 * The factory runs only when getOrCreate finds no controller for this class key.
 */
val LiveContext.guestLiveConfig: GuestLiveConfigController
    get() {
        return getOrCreate(GuestLiveConfigController::class) {
            GuestLiveConfigController()
        }
    }
