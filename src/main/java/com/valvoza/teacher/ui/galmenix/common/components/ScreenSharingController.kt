/*
 * Turns screen sharing on and off for a live session and keeps the local camera in step.
 * switchScreenSharing is the entry point: an atomic flag blocks overlapping switches, then a
 * launched coroutine runs startScreenSharing or stopScreenSharing. Those methods drive the live
 * component and meeting controller and notify registered listeners. The floating view, created in
 * onAdded, reports camera toggles through switchFloatingCamera, and stopScreenSharing reads them
 * to choose which camera state to restore. sharingState is a separate LiveData, changed only
 * through setSharingState.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.plugin.context.BaseLiveComponent
import app.live.meeting.components.meetingController

import app.galmenix.scene.requireActivity

import app.galmenix.scene.liveComponent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.galmenix.plugin.context.LiveComponent2
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.launch
import com.valvoza.teacher.ui.galmenix.common.components.screensharing.FloatingViewController
import com.valvoza.teacher.ui.galmenix.common.utils.handleError
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingController
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScreenSharingController : BaseLiveComponent() {
    interface ScreenSharingListener {
        suspend fun onSharingStart() {}
        suspend fun onSharingStop() {}
    }

    private var floatingView: FloatingViewController? = null

    private var cameraEnabled = true

    /**
     * Set by a successful switchFloatingCamera and cleared right after sharing starts, so only
     * toggles made during sharing decide what stopScreenSharing restores.
     */
    private var cameraToggled = false

    private val sharingState = MutableLiveData(true)

    private val listeners = ArrayList<ScreenSharingListener>()

    private val switching = AtomicBoolean(false)

    private fun hideFloatingView() {
        floatingView?.dismiss()
    }

    fun switchScreenSharing(enable: Boolean? = null) {
        // A call made while another switch is running is dropped, not queued. The flag is cleared
        // on the no-op path and after the coroutine ends, even after an error.
        if (!switching.compareAndSet(false, true)) {
            return
        }
        val sharingState = isScreenSharing()
        // With enable null the state flips: if sharing is on, the target is false, so sharing
        // stops.
        val targetState = enable ?: !sharingState
        if (sharingState == targetState) {
            switching.set(false)
            return
        }
        liveContext.launch {
            try {
                if (targetState) {
                    // Saved before sharing so stopScreenSharing can restore it later.
                    cameraEnabled = liveContext.liveComponent?.isCameraOpen ?: false
                    startScreenSharing()
                    withContext(Dispatchers.Main) {
                        switchFloatingCamera(cameraEnabled)
                        // switchFloatingCamera just set cameraToggled on success, so it is cleared
                        // here and only later toggles count.
                        cameraToggled = false
                    }
                } else {
                    stopScreenSharing()
                    withContext(Dispatchers.Main) {
                        hideFloatingView()
                    }
                }
            } catch (error: Throwable) {
                handleError(error)
            }
            switching.set(false)
        }
    }

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        val activity = liveContext.requireActivity()
        if (activity != null) {
            floatingView = FloatingViewController(activity)
        }
    }

    override fun onRemoved(liveContext: LiveContext) {
        super.onRemoved(liveContext)
        listeners.clear()
    }

    fun addListener(listener: ScreenSharingListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun setSharingState(value: Boolean) {
        sharingState.postValue(value)
    }

    fun getFloatingCameraState(): LiveData<Boolean> {
        // Without a floating view this is a new LiveData holding false, so observers of it never
        // see an update.
        return floatingView?.stateLiveData ?: MutableLiveData(false)
    }

    fun getLiveSharingState(): LiveData<Boolean>? {
        return liveContext.liveComponent?.screenSharingState
    }

    fun getSharingState(): LiveData<Boolean> {
        return sharingState
    }

    fun isScreenSharing(): Boolean {
        // False when there is no live component or its value is null.
        return getLiveSharingState()?.value == true;
    }

    fun removeListener(listener: ScreenSharingListener) {
        listeners.remove(listener)
    }

    private suspend fun startScreenSharing() {
        val isCameraEnabled = cameraEnabled
        listeners.forEach {
            it.onSharingStart()
        }
        liveContext.liveComponent?.switchScreenSharing(true)
        // A camera that was off is switched on for the length of the share.
        if (!isCameraEnabled) {
            liveContext.liveComponent?.switchCamera(true)
            liveContext.meetingController().updateLocalCamera(cameraOn = true)
        }
    }

    private suspend fun stopScreenSharing() {
        // If the floating camera was toggled and now reads false, the camera is restored as off.
        // Otherwise the state saved at start is used.
        val cameraEnabled = if (cameraToggled) getFloatingCameraState().value == true else cameraEnabled
        liveContext.liveComponent?.switchScreenSharing(false)
        liveContext.liveComponent?.switchCamera(cameraEnabled)
        liveContext.meetingController().updateLocalCamera(cameraOn = cameraEnabled)
        listeners.forEach {
            it.onSharingStop()
        }
    }

    suspend fun switchFloatingCamera(enable: Boolean? = null) {
        // A null result, when there is no floating view, counts as failure and leaves
        // cameraToggled unchanged.
        val isSuccess = floatingView?.toggleFloatingState(enable)
        if (isSuccess == true) {
            cameraToggled = true
        }
    }
}
