/*
 * Draggable overlay that shows the front camera through a CameraPreview child. Each addToWindow
 * opens the first front camera and hands it to the preview, which is created and sized on first
 * use, before the window is added. removeFromWindow releases the camera, so it is held only while
 * the overlay is in the window. A receiver registered at construction hides the overlay when the
 * screen turns off and restores it when it turns on. onLayout resizes and restarts the preview
 * when the display rotation changes; release unregisters the receiver.
 */
package com.valvoza.teacher.ui.galmenix.common.components.screensharing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Camera
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import ui.dp2px
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.valvoza.base.log.Logger

class FloatingCameraView(context: Context) : BaseFloatingView(context) {

    /**
     * Open only between addToWindow and removeFromWindow; the same handle is shared with preview.
     */
    private var camera: Camera? = null
    private var preview: CameraPreview? = null
    /**
     * Starts at 0, the value of Surface.ROTATION_0, so a first layout in that rotation does not
     * resize the preview.
     */
    private var lastRotation: Int = 0
    private val screenReceiver = ScreenBroadcastReceiver()

    init {
        isEnableHorizontalDrag = true
        context.registerReceiver(
            screenReceiver,
            IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
            }
        )
    }

    /**
     * Opens the first camera that reports front facing; gives null when there is none or when
     * opening throws, which is logged.
     */
    private fun getFacingFrontCamera(): Camera? =
        kotlin.runCatching<Camera?> {
            val info = Camera.CameraInfo()
            val numberOfCameras = Camera.getNumberOfCameras()
            for (i in 0 until numberOfCameras) {
                Camera.getCameraInfo(i, info)
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return@runCatching Camera.open(i)
                }
            }
            return@runCatching null
        }.onFailure {
            Logger.error(it)
        }.getOrNull()

    override fun removeFromWindow() {
        super.removeFromWindow()
        // Frees the camera while hidden; the next addToWindow opens a new one.
        camera?.release()
        camera = null
    }

    override fun addToWindow() {
        // Without a front camera the method returns before the window is added, although show has
        // already set isShowing.
        camera = getFacingFrontCamera() ?: return

        // A preview kept from an earlier show gets the newly opened camera, and its surfaceCreated
        // starts the preview once the window is added again.
        preview?.run {
            camera = this@FloatingCameraView.camera
        } ?: run {
            preview = CameraPreview(context).apply {
                camera = this@FloatingCameraView.camera
                // This return leaves addToWindow, so the window is not added when no preview size
                // is found.
                val previewSize = findClosestPreviewSize(dp2px(120)) ?: return
                WindowManager.LayoutParams().apply {
                    width = previewSize.height
                    height = previewSize.width
                }
                // Width and height are swapped so the upright overlay takes the landscape-ordered
                // size sideways; example: 176x144 gives a child 144 wide and 176 tall.
                addView(this, ViewGroup.LayoutParams(previewSize.height, previewSize.width))
            }
        }

        super.addToWindow()
    }

    /**
     * Errors from releasing the camera or from unregistering a receiver that is no longer
     * registered are swallowed.
     */
    fun release() {
        kotlin.runCatching {
            camera?.release()
            context.unregisterReceiver(screenReceiver)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // windowManager is null while hidden, so rotation changes are noticed only while the
        // overlay is in the window.
        windowManager?.run {
            if (lastRotation == defaultDisplay.rotation) {
                return
            } else {
                lastRotation = defaultDisplay.rotation
            }
            preview?.run {
                val lp = this.layoutParams
                val previewSize = findClosestPreviewSize(dp2px(120)) ?: return

                when(lastRotation) {
                    // Rotations 0 and 180 get the swapped, upright shape used in addToWindow; 90
                    // and 270 use the size as given.
                    Surface.ROTATION_0, Surface.ROTATION_180 -> {
                        lp.width = previewSize.height
                        lp.height = previewSize.width
                    }
                    else -> {
                        lp.width = previewSize.width
                        lp.height = previewSize.height
                    }
                }
                this@FloatingCameraView.updateViewLayout(this, lp)
                // The restart reads the display rotation again, so the image turns with the new
                // layout.
                restartPreview()
            }
        }
    }

    inner class ScreenBroadcastReceiver : BroadcastReceiver() {
        /**
         * Remembers whether this receiver did the hiding, so screen-on restores only an overlay it
         * hid, not one hidden by other calls.
         */
        private var hiddenByScreenOff = false

        override fun onReceive(context: Context?, intent: Intent?) {
            // Passes the broadcast to the analytics auto-track helper before handling it.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (null == intent) return

            val action = intent.action
            when {
                Intent.ACTION_SCREEN_ON == action -> {
                    if (hiddenByScreenOff) {
                        show()
                        hiddenByScreenOff = false
                    }
                }
                Intent.ACTION_SCREEN_OFF == action -> {
                    if (isShowing) {
                        hide()
                        hiddenByScreenOff = true
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Id-to-view cache of this view's own children; only views that were found are stored.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun clearViewCache() = viewCache.clear()
    override fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.let {
            viewCache[id] = it
            return@let it
        }
    }
}
