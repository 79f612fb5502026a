/*
 * Shows a start button only to the host. Tapping it runs one coroutine that hides the button,
 * waits for the start-timer dialog's countdown, then calls stop() on the context's
 * LiveComponentStopper; if the lookup or call throws, the error is logged and the button is shown
 * again.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.plugin.context.LiveContext

import android.view.View
import com.valvoza.app.dialog.PushStartTimerDialog
import app.ext2.hide
import app.ext2.setOnClick
import app.ext2.setVisible
import app.ext2.show
import com.valvoza.teacher.ui.galmenix.common.launch
import app.galmenix.scene.LiveComponentStopper
import app.live.scene.SceneComponent
import app.log.logError
import app.live.meeting.components.isHost
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Description: 启动直播控制器
 */
class StartLiveController(private val button: View) : SceneComponent() {

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        // Non-hosts never see the button, so startLive is reachable only for the host.
        button.setVisible(liveContext.isHost())
        button.setOnClick {
            this.startLive()
        }
    }

    private fun startLive() {
        liveContext.launch {
            clearScreen()
            startLiveCountDown()
            // On success the button stays hidden; only a failure restores it.
            runCatching {
                liveContext.requireComponent<LiveComponentStopper>().stop()
            }.onFailure {
                it.logError()
                restoreScreen()
            }
        }
    }

    private suspend fun clearScreen() {
        button.hide()
    }

    private suspend fun restoreScreen() {
        button.show()
    }

    // Suspends until the start-timer dialog finishes its countdown
    private suspend fun startLiveCountDown() = suspendCancellableCoroutine<Unit> {
        // Only this callback resumes the coroutine, so if it never fires, the button stays hidden.
        PushStartTimerDialog.startTimer {
            it.resume(Unit)
        }
    }
}
