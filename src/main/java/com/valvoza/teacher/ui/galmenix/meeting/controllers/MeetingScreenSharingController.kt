/*
 * Toggles this user's screen sharing in a live meeting by pairing meeting-controller calls with
 * live-component updates. switchScreenSharing is the entry point: it picks the target state,
 * returns early if already there, and otherwise runs the start or stop path on an IO coroutine. A
 * shared AtomicBoolean drops toggles that arrive while one is still running.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.galmenix.scene.liveComponent

import androidx.lifecycle.LiveData
import app.util.exception.throwIllegalState
import app.galmenix.plugin.context.BaseLiveComponent
import app.live.meeting.components.meetingController
import app.live.meeting.components.myUserId
import com.valvoza.teacher.ui.galmenix.common.launchIO
import com.valvoza.teacher.ui.galmenix.common.utils.handleError
import java.util.concurrent.atomic.AtomicBoolean

class MeetingScreenSharingController : BaseLiveComponent() {

  /**
   * Set while a toggle is in flight; every exit from switchScreenSharing clears it.
   */
  private val isProcessing = AtomicBoolean(false)

  suspend fun enterRoom() {
    val meetingController = liveContext.meetingController()
    val userId = liveContext.myUserId() ?: throwIllegalState("")
    meetingController.enterRoom(role = 3)
  }

  suspend fun exitRoom() {
    val meetingController = liveContext.meetingController()
    val userId = liveContext.myUserId() ?: throwIllegalState("")
    meetingController.leaveRoom(role = 3)
  }

  val screenSharingState: LiveData<Boolean>?
    get() = liveContext.liveComponent?.screenSharingState

  val isSharingScreen: Boolean
    get() = screenSharingState?.value == true

  private suspend fun startScreenSharing() {
    val meetingController = liveContext.meetingController()
    val userId = liveContext.myUserId() ?: throwIllegalState("")
    // The mic's current state goes to setScreenSharing; a missing live component counts as closed.
    val isOpenMic = liveContext.liveComponent?.isMicOpen == true
    meetingController.setScreenSharing(
      userId,
      3,
      true,
      isOpenMic)

    // 更新业务逻辑
    liveContext.liveComponent?.switchScreenSharing(true)
    // 同时开启摄像头
    liveContext.liveComponent?.switchCamera(true)
  }

  private suspend fun stopScreenSharing() {
    // The component is switched off before the controller call, so it stays off even if
    // stopSharing throws.
    liveContext.liveComponent?.switchScreenSharing(false)
    val meetingController = liveContext.meetingController()
    val userId = liveContext.myUserId() ?: throwIllegalState("")
    meetingController.stopSharing(userId, streamType = 3)
  }

  fun switchScreenSharing(open: Boolean? = null) {
    if (!isProcessing.compareAndSet(false, true)) return

    val isSharingScreen = this.isSharingScreen
    // With open = null while sharing, wantToOpen is false, so sharing stops.
    val wantToOpen = open ?: !isSharingScreen
    if (isSharingScreen == wantToOpen) {
      isProcessing.set(false)
      return
    }
    liveContext.launchIO {
      try {
        if (wantToOpen) {
          startScreenSharing()
        } else {
          stopScreenSharing()
        }
      } catch (e: Throwable) {
        handleError(e)
      }
      // Runs after the catch, so a failed start or stop still frees the gate.
      isProcessing.set(false)
    }
  }
}
