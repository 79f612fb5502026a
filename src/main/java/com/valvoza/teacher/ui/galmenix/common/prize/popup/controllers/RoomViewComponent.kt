package com.valvoza.teacher.ui.galmenix.common.prize.popup.controllers

import android.view.View

/** One launch mode of the prize dialog, over its part of the dialog's view. */
abstract class RoomViewComponent(val rootView: View) {

    /** Seconds until the prize is drawn, or null (after telling the user) when the input is not valid. */
    abstract fun getLaunchPrizeSeconds(): Long?

    abstract val isCountdown: Boolean
}
