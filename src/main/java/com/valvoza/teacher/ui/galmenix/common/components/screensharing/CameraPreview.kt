/*
 * Surface view that shows a camera's live preview. The owner assigns camera; the SurfaceHolder
 * callbacks registered at construction then attach the holder and start the preview when the
 * surface appears. On each size change they stop it, reapply display orientation and a preview
 * size close to the surface height, and start it again. restartPreview repeats the orientation
 * step for callers after a rotation, and findClosestPreviewSize lets them size the view to a
 * supported preview.
 */
package com.valvoza.teacher.ui.galmenix.common.components.screensharing

import android.content.Context
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager

import com.valvoza.base.log.Logger

import kotlin.math.abs

class CameraPreview(context: Context) : SurfaceView(context), SurfaceHolder.Callback {

    /**
     * Not opened or released here; every method does nothing while it is null.
     */
    var camera: Camera? = null

    init {
        holder.addCallback(this)
    }

    /**
     * Maps the display rotation to degrees and combines it with the front camera's sensor
     * orientation. Example: sensor 270 with ROTATION_0 gives (270 - 0 + 180) % 360 = 90; with
     * ROTATION_90 it gives 0.
     */
    private fun getDisplayOrientation(): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val degrees = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        val info = Camera.CameraInfo()
        // Always reads the first front camera's info, whichever camera was opened.
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) break
        }
        val result: Int
        result = (info.orientation - degrees + 180) % 360
        return result
    }

    /**
     * Picks the supported size nearest to target by summed absolute difference of width and
     * height. Example with target 120: 176x144 scores 56 + 24 = 80 and beats 320x240 at 200 + 120
     * = 320. Returns null with no camera or no size list, or when reading the parameters throws,
     * which is logged.
     */
    fun findClosestPreviewSize(target: Int): Camera.Size? {
       return camera?.let {
           return kotlin.runCatching<Camera.Size?> {
               // Because runCatching and let are inline, this return leaves findClosestPreviewSize
               // itself.
               val sizes = it.parameters?.supportedPreviewSizes ?: return null
               sizes.minByOrNull { size -> abs(size.height - target) + abs(size.width - target) }
           }.onFailure {
               e->Logger.error(e)
           }.getOrNull()
        }
    }

    /**
     * Exceptions here reach the caller, unlike in the surface callbacks below.
     */
    fun restartPreview() {
        camera?.let { camera->
            camera.stopPreview()
            this.isFocusable = true
            this.isFocusableInTouchMode = true
            camera.setDisplayOrientation(getDisplayOrientation())
            camera.setPreviewDisplay(holder)
            camera.startPreview()
        }
    }

    /**
     * Starts the preview as soon as the surface exists; failures are logged instead of thrown.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        camera?.let { camera->
            kotlin.runCatching {
                camera.setPreviewDisplay(holder)
                camera.startPreview()
            }.onFailure {
                Logger.error(it)
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.
        if (holder.surface == null) {
            // preview surface does not exist
            return
        }
        camera?.let { camera->
            kotlin.runCatching {
                // stop preview before making changes
                camera.stopPreview()
                // start preview with new settings
                this.isFocusable = true
                this.isFocusableInTouchMode = true
                camera.setDisplayOrientation(getDisplayOrientation())
                val parameters = camera.parameters
                // The size is matched against the surface height only, so the view's height
                // decides the preview resolution.
                val previewSize = findClosestPreviewSize(height)
                parameters.setPreviewSize(previewSize?.width ?: 0, previewSize?.height ?: 0)
                camera.parameters = parameters
                camera.setPreviewDisplay(holder)
                camera.startPreview()
            }.onFailure {
                Logger.error(it)
            }
        }
    }

    /**
     * Nothing is stopped or released here; the camera's owner handles that.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    /**
     * Id-to-view cache; only views that were found are stored.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    fun clearViewCache() = viewCache.clear()
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.let {
            viewCache[id] = it
            return@let it
        }
    }
}
