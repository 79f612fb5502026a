/*
 * Turns raw sensor angles into activity orientation requests, stepping through four orientations
 * kept in clockwise order. While the activity is started, OrientationListener records each angle
 * in lastOrientation and forwards it to the current RotationListener. LockedListener keeps
 * portrait until the device turns more than 45 degrees from the angle captured at lock time, then
 * hands over to the shared AutoRotateListener. That listener compares each angle with the
 * requested orientation and steps one position when the gap is wide enough.
 */
package com.valvoza.student.ui.slive.liveroom.controller

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.math.abs

/**
 * 屏幕旋转方向控制器，控制Activity在用户手动旋转后重新设置方向
 */
class ScreenRotateController(private val activity: ComponentActivity) : DefaultLifecycleObserver {

    /**
     * Null until enableAutoRotate or lockOrientation runs, so sensor angles are ignored until
     * then.
     */
    private var listener: RotationListener? = null

    private val orientationListener = OrientationListener(activity)

    /**
     * Latest sensor angle in degrees, 0 before any event; lockOrientation uses it as the reference
     * angle.
     */
    private var lastOrientation: Int = 0

    /**
     * One shared instance, so isAutoRotate can test its type and LockedListener returns to the
     * same object.
     */
    private val autoRotateMode by lazy { AutoRotateListener() }

    init {
        activity.lifecycle.addObserver(this)
    }

    // 按顺时针排列的方向
    private val supportedOrientations: Array<Int> =
        arrayOf(
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, //竖
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, //反横
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, //反竖
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, //横
        )

    interface RotationListener {

        fun onOrientation(orientation: Int)

    }

    /**
     * Has no effect while locked; only LockedListener leaves locked mode, once the device turns
     * far enough.
     */
    fun enableAutoRotate() {
        if (listener is LockedListener) {
            return
        }
        listener = autoRotateMode
    }

    fun isAutoRotate(): Boolean {
        return listener is AutoRotateListener
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun lockOrientation() {
        // Example: locked at 10 degrees, a reading of 50 differs by 40 and stays locked, while 70
        // differs by 60 and switches to auto rotation.
        listener = LockedListener(lastOrientation)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // On devices where this is false, no listener ever receives angles.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        orientationListener.disable()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    fun setRotationEnabled(enabled: Boolean) {

    }

    inner class PlaceholderListener : RotationListener {

        override fun onOrientation(orientation: Int) {
            TODO("Not yet implemented")
        }
    }

    inner class LockedListener(private val lockedOrientation: Int) : RotationListener {

        private val tolerance = 45

        override fun onOrientation(orientation: Int) {
            val diff = abs(orientation - lockedOrientation)
            // Takes the shorter way round, so 350 against a lock at 0 counts as 10 degrees.
            val isTouch = minOf(diff, 360 - diff) > tolerance

            if (isTouch) {
                listener = autoRotateMode
            }
        }
    }

    /**
     * 自动旋转检测
     */
    inner class AutoRotateListener : RotationListener {

        private fun findAdjacentOrientation(orientation: Int, isClockwise: Boolean): Int? {

            val currentIndex = supportedOrientations.indexOf(orientation)

            if (currentIndex == -1) {
                return null
            }

            val size = supportedOrientations.size

            return if (isClockwise) {//顺时针
                supportedOrientations[(currentIndex + 1) % size]
            } else {
                // Adding size before the modulo keeps the index non-negative, so stepping back
                // from index 0 wraps to index 3.
                supportedOrientations[(currentIndex - 1 + size) % size]
            }
        }

        private fun rotateTo(orientation: Int, isClockwise: Boolean) {
            val nextOrientation = findAdjacentOrientation(orientation, isClockwise) ?: return
            activity.requestedOrientation = nextOrientation
        }

        override fun onOrientation(orientation: Int) {

            val requestedOrientation = activity.requestedOrientation

            val refOrientation = when (requestedOrientation) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                    0
                }

                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                    90
                }

                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> {
                    180
                }

                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                    270
                }

                else -> {
                    // Any other requested orientation, such as unspecified, leaves the activity as
                    // it is.
                    return
                }
            }

            val valueNegative = orientation - refOrientation

            // A difference within 80 degrees either way still matches the current orientation,
            // so nothing rotates.
            if (valueNegative in -80 until 1) {
                return
            } else if (valueNegative in 0..80) {
                return
            }

            // Maps the signed gap into 0 to 359, so one pair of ranges covers both directions.
            val valuePositive = (valueNegative + 360) % 360

            // Example: LANDSCAPE (270) and a reading of 10 give -260, normalized to 100, so the
            // index steps from 3 to 0 and PORTRAIT is requested; exactly 180 takes this branch.
            if (valuePositive in 80..180) {
                rotateTo(requestedOrientation, true)
            } else if (valuePositive in 180..280) {
                rotateTo(requestedOrientation, false)
            }
        }
    }

    inner class OrientationListener(context: Context) : OrientationEventListener(context) {
        override fun onOrientationChanged(orientation: Int) {
            lastOrientation = orientation
            listener?.onOrientation(orientation)
        }
    }

}
