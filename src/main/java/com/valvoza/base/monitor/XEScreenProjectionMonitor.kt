/*
 * Reports display additions, removals and changes to caller-supplied callbacks while a lifecycle
 * owner is started. The listener is registered in onStart and unregistered in onStop, and both
 * calls use the same listener instance, so the removal matches the registration. Only the added
 * callback is required, and the others default to doing nothing.
 */
package com.valvoza.base.monitor

import android.content.Context
import android.hardware.display.DisplayManager
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.storage.AppContextHolder

class XEScreenProjectionMonitor(
    private val displayAdded: (Int) -> Unit,
    private val displayRemoved: (Int) -> Unit = {},
    private val displayChanged: (Int) -> Unit = {}
) : DefaultLifecycleObserver {

    companion object {
        private const val TAG = "XEScreenPM"
    }

    private val displayManager: DisplayManager =
        AppContextHolder.get().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {
            Log.d(TAG, "Display added with ID: $displayId")
            displayAdded.invoke(displayId)
        }

        override fun onDisplayRemoved(displayId: Int) {
            Log.d(TAG, "Display removed with ID: $displayId")
            displayRemoved.invoke(displayId)
        }

        override fun onDisplayChanged(displayId: Int) {
            Log.d(TAG, "Display state changed for ID: $displayId")
            displayChanged.invoke(displayId)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Log.d(TAG, "registerDisplayListener ")
        // A null handler makes events arrive on the calling thread's looper.
        displayManager.registerDisplayListener(displayListener, null)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Log.d(TAG, "unregisterDisplayListener ")
        // Must pair with onStart, or the manager keeps the listener and its callbacks.
        displayManager.unregisterDisplayListener(displayListener)
    }
}
