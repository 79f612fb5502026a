package com.valvoza.teacher.ui.galmenix.meeting.joinlive

import com.valvoza.teacher.ui.galmenix.common.GalmeNixContext
import com.valvoza.teacher.ui.galmenix.common.getOrCreate

/**
 * The factory runs only when getOrCreate finds no controller for this class key.
 */
val GalmeNixContext.guestLiveConfig: GuestLiveConfigController
    get() {
        return getOrCreate(GuestLiveConfigController::class) {
            GuestLiveConfigController()
        }
    }
