/*
 * Shows a live camera preview on a SurfaceView. A camera handed in through setCamera starts
 * previewing when the surface is created, and on each surface change it is stopped, rotated,
 * resized and restarted. The rotation combines the display rotation with the front camera's
 * mounting angle, and the preview size is the supported size closest to the view height. Nothing
 * happens until setCamera supplies a camera, and this class never releases it.
 */
package com.valvoza.teacher.ui.galmenix.screensharing

import android.content.Context
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import app.log.logStack
import kotlin.math.abs

/**
 * 类描述：展示摄像头视图
 */
class CameraPreview(context: Context) : SurfaceView(context), SurfaceHolder.Callback {
    /**
     * Null until setCamera is called; every camera step in this class is skipped while it is null.
     */
    private var camera: Camera? = null

    init {
        //监听surface的创建、变化和销毁
        holder.addCallback(this)
    }

    /**
     * Combines the display rotation with the orientation of the first front-facing camera; if no
     * camera faces front, the info of the last camera checked is used. Example: display rotation 0
     * and camera orientation 270 give (270 - 0 + 180) % 360 = 90.
     */
    private fun getDisplayOrientation(): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val rotation = display.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        val cameraInfo = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, cameraInfo)
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) break
        }

        // 计算图像的旋转角度
        var result = (cameraInfo.orientation - degrees + 180) % 360

        return result
    }

    /**
     *  @description
     *  计算最佳的预览view的尺寸
     *  @param target：int，预览view的高度
     *  @return Camera.Size，预览view的尺寸
     */
    fun getOptimalPreviewSize(target: Int): Camera.Size? {
        if (camera == null) return null
        try {
            val params: Camera.Parameters = camera?.parameters ?: return null
            val supportedPreviewSizes = params.supportedPreviewSizes
            if (supportedPreviewSizes == null) return null
            var optimalSize: Camera.Size? = null
            var minDiff = Double.MAX_VALUE
            for (size in supportedPreviewSizes) {
                if (abs(size.height - target) + abs(size.width - target) < minDiff) {
                    minDiff = (abs(size.height - target) + abs(size.width - target)).toDouble()
                    optimalSize = size
                }
            }
            return optimalSize
        } catch (e: Throwable) {

            e.logStack()
        }
        return null
    }

    /**重启预览 */
    fun setCameraOrientation() {
        camera?.let {
            it.stopPreview()
            this.isFocusable = true
            this.isFocusableInTouchMode = true
            it.setDisplayOrientation(getDisplayOrientation())
            it.setPreviewDisplay(holder)
            it.startPreview()
        }
    }

    fun setCamera(camera: Camera?) {
        this.camera = camera
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera?.let {
            try {
                it.setPreviewDisplay(holder)
                it.startPreview()
            } catch (e: Throwable) {

                e.logStack()
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (holder.surface == null) return
        camera?.let {
            try {
                // The preview is stopped before the orientation and parameters change, then
                // restarted on this holder.
                it.stopPreview()
                this.isFocusable = true
                this.isFocusableInTouchMode = true
                it.setDisplayOrientation(getDisplayOrientation())
                val params: Camera.Parameters = it.parameters
                //预览尺寸
                val previewSize = getOptimalPreviewSize(height)
                // The size is matched against the new surface height only, not its width.
                params.setPreviewSize(previewSize?.width ?: 0, previewSize?.height ?: 0)
                it.parameters = params
                it.setPreviewDisplay(holder)
                it.startPreview()
            } catch (e: Throwable) {

                e.logStack()
            }
        }
    }

    /**
     * Does nothing: the preview is not stopped and the camera is not released when the surface
     * goes away.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder?) {}
}
