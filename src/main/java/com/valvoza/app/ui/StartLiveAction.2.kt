/*
 * Starts the PushStartTimerDialog timer with a callback that posts the room info, sets up the room
 * and starts the live timer. redpackPresenter, if non-null, starts outside that callback.
 */
package com.valvoza.app.ui

import app.marketing.item.MarketingState
import com.valvoza.app.dialog.PushStartTimerDialog

class StartLiveAction(
    private val activity: GalmeNixRoomPortraitActivity,
    private val marketingState: MarketingState,
) : () -> Unit {
    override fun invoke() {
        PushStartTimerDialog.startTimer {
            activity.viewModel.liveInfoLiveData.postValue(marketingState.config.roomInfo)
            activity.setupLiveRoom(marketingState)
            activity.liveTimer.start()
        }
        activity.redpackPresenter?.start()
    }
}
