package com.valvoza.app.ui

import android.view.ViewStub
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ext2.hide
import app.ext2.setFullscreen
import app.ext2.show
import app.marketing.item.MarketingState
import com.valvoza.app.dialog.PushStartTimerDialog
import com.valvoza.teacher.ui.dornetra.R

/**
 * Shows the push start timer dialog. When it finishes, posts the live
 * status, starts pushing, animates the bottom controls, shows the room
 * guidance and starts the red packet presenter.
 *
 * @param activity The GalmeNixRoomLandscapeActivity invoking this action.
 * @param state The MarketingState used for configuration.
 */
class StartLiveAction(
    private val activity: GalmeNixRoomLandscapeActivity,
    private val state: MarketingState
) : () -> Unit {
    override fun invoke() {
        // Everything in this block runs when the countdown finishes, not when invoke returns.
        PushStartTimerDialog.startTimer {
            // postValue hands the status to the main thread, so this works even if the callback
            // runs elsewhere.
            activity.viewModel.liveStatus.postValue(state.config.liveStatus)
            activity.startPush(state)
            // Animate bottom controls.
            activity.mLiveRoomAnimation.bottomControlAnimLand(activity.findViewById<ConstraintLayout>(R.id.bottom_control_layout))
            val controller = activity.guidanceController
            val guidanceRoomStub = activity.findViewById<ViewStub>(R.id.guidanceRoomStub)
            // Showing the guidance leaves fullscreen and hides the HUD; dismissing it shows the
            // HUD and restores fullscreen.
            controller.show(
                "galmenix_guidance_room",
                guidanceRoomStub,
                {
                    activity.setFullscreen(false)
                    val hudLayer = activity.findViewById<FrameLayout>(R.id.hudLayer)
                    hudLayer.hide()
                },
                {
                    val hudLayer = activity.findViewById<FrameLayout>(R.id.hudLayer)
                    hudLayer.show()
                    activity.setFullscreen(true)
                }
            )
            // Skipped when there is no red packet presenter.
            activity.redpackPresenter?.start()
        }
    }
}
