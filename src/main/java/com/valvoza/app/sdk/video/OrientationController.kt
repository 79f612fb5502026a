/*
 * Changes the activity's requested orientation based on device sensor angles, subject to the
 * system auto-rotate setting and an optional gate. The sensor listener runs between onStart and
 * onStop. It records each known angle and hands it to the current RotationMode. AutoRotateMode
 * rotates when the device turns far from the requested orientation, NoRotateMode ignores angles,
 * and LockedRotateMode holds a manual choice until the device moves more than 80° from where it
 * was locked. Every orientation change goes through dispatchRotation, which tells
 * orientationCallback whether the result is landscape.
 */
package com.valvoza.app.sdk.video

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.screen.ScreenHelper
import com.valvoza.base.tools.settings.SystemSettingsIntProvider
import com.valvoza.base.tools.systemui.SystemUiHelper
import kotlin.math.abs

/**
 * 播放页方向控制：根据传感器角度与系统自动旋转开关切换页面方向。
 */
class OrientationController(
    private val activity: ComponentActivity,
    var autoRotateGate: (() -> Boolean)? = null,
    var orientationCallback: ((isLandscape: Boolean, requested: Int) -> Unit)? = null
) : DefaultLifecycleObserver {

    private val autoRotateModeLazy = lazy { AutoRotateMode() }
    private val autoRotateSetting = SystemSettingsIntProvider(activity, "accelerometer_rotation")
    private val sensorListener = SensorOrientationListener(activity)

    private fun logEvent(event: String, vararg fields: Pair<String, Any>) {
        Logger.i(buildString {
            append(event)
            fields.forEach { (key, value) -> append(", $key=$value") }
        }, "XEOrientation")
    }

    private fun getAutoRotateMode(): AutoRotateMode = autoRotateModeLazy.value

    /**
     * Any value other than 1, including a missing one, counts as off, and that stops all sensor
     * handling.
     */
    private fun isSystemAutoRotateOn(): Boolean = autoRotateSetting.getLiveValue().value == 1

    /**
     * Sensor angle treated as upright for each requested orientation. Requested values not listed
     * here make AutoRotateMode do nothing.
     */
    private val rotationMap = linkedMapOf(
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT to 0,
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE to 90,
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT to 180,
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE to 270
    )

    private var lastAngle = 0

    /**
     * Property initializers run in declaration order, so this must stay below autoRotateModeLazy;
     * it also creates the shared AutoRotateMode instance.
     */
    private var mode: RotationMode = getAutoRotateMode()

    init {
        // Registering here lets onStart and onStop turn the sensor listener on and off with the
        // activity.
        activity.lifecycle.addObserver(this)
    }


    fun setAutoRotateEnabled(enabled: Boolean) {
        if (enabled) resumeAutoRotate() else disableRotation()
    }


    fun resumeAutoRotate() {
        // A manual lock is kept until the device turns away from it. disableRotation, however,
        // replaces it unconditionally.
        if (mode is LockedRotateMode) {
            //  锁定模式不允许自动旋转
            return
        }
        mode = getAutoRotateMode()
    }

    private fun setLocked(isLock: Boolean) {
        val target = if (isLock) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        dispatchRotation(target)
    }


    fun isRotationDisabled(): Boolean {
        return mode is NoRotateMode
    }

    fun lockToCurrent() {
        // Both lock calls remember lastAngle so that LockedRotateMode can tell when the user has
        // physically turned the device away.
        mode = LockedRotateMode(lastAngle)
        setLocked(true)
    }

    fun disableRotation() {
        mode = NoRotateMode
    }

    fun unlockToCurrent() {
        mode = LockedRotateMode(lastAngle)
        setLocked(false)
    }


    /**
     * Flips the current screen: landscape is forced to portrait and portrait to landscape, and
     * auto-rotation is held until the device moves.
     */
    fun toggleOrientationLock() {
        if (ScreenHelper.isLandscape()) {
            unlockToCurrent()
        } else {
            lockToCurrent()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (sensorListener.canDetectOrientation()) {
            sensorListener.enable()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        if (sensorListener.canDetectOrientation()) {
            sensorListener.disable()
        }
    }

    // 设置页面方向，并回调是否为横屏
    private fun dispatchRotation(orientation: Int) {
        SystemUiHelper.setRequestedOrientation(activity, orientation)

        // Other orientation values are still applied but do not trigger the callback.
        when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> {
                orientationCallback?.invoke(false, orientation)
            }

            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                orientationCallback?.invoke(true, orientation)
            }
        }


    }


    private fun computeAngleDiffPrivate(angleA: Int, angleB: Int): Int {
        // Shortest distance around the circle, e.g. 350 and 10 give abs 340, which becomes 20.
        return with(abs(angleA - angleB)) { if (this > 180) 360 - this else this }
    }

    interface RotationMode {
        fun onRotation(angle: Int)
    }

    inner class SensorOrientationListener(context: Context) :
        OrientationEventListener(context) {
        override fun onOrientationChanged(angle: Int) {
            logEvent("onOrientationChanged", "angle" to angle)
            // ORIENTATION_UNKNOWN arrives when the device lies nearly flat; it is dropped so
            // lastAngle keeps the last real reading.
            if (angle == OrientationEventListener.ORIENTATION_UNKNOWN) return
            // Stored before the setting and gate checks, so a manual lock uses the latest angle
            // even while auto-rotate is off or gated.
            lastAngle = angle
            //  系统自动旋转，总开关
            if (!isSystemAutoRotateOn()) return
            // 每次进入前都做一次 Gate
            if (autoRotateGate?.invoke() == true) return
            //  每个模式拥有自己的处理行为
            mode.onRotation(angle)
        }
    }

    inner class AutoRotateMode :
        RotationMode {
        override fun onRotation(angle: Int) {
            val identityAngle =
                (rotationMap[activity.requestedOrientation] ?: return)
            val diffAngle = computeAngleDiffPrivate(angle, identityAngle)
            logEvent("AutoRotateMode", "angle" to angle, "identityAngle" to identityAngle, "diffAngle" to diffAngle)
            // Example: requested PORTRAIT (0) and angle 265 give a diff of 95, which is over 80,
            // so rotateToNearest picks 270 (diff 5) and dispatches LANDSCAPE.
            if (diffAngle > 80) {
                rotateToNearest(angle)
            }
        }

        private fun rotateToNearest(angle: Int) {
            // The strict < 45 test means an angle exactly between two entries, such as 45, matches
            // none and nothing rotates.
            rotationMap.forEach { (requested, orientation) ->
                if (computeAngleDiffPrivate(angle, orientation) < 45) {
                    dispatchRotation(requested)
                }
            }
        }
    }

    //  直接锁定模式
    object NoRotateMode :
        RotationMode {
        override fun onRotation(angle: Int) {
            // 空实现
        }
    }

    inner class LockedRotateMode(private val lockedAngle: Int) :
        RotationMode {
        override fun onRotation(angle: Int) {
            val diffAngle = computeAngleDiffPrivate(angle, lockedAngle)
            logEvent("ManualControlMode", "angle" to angle, "diffAngle" to diffAngle)
            // Example: locked at 10 and now at 100 gives a diff of 90, so auto mode takes over
            // from the next sensor reading.
            if (diffAngle > 80) {
                // 偏离锁定角度超过阈值，回到自动旋转模式
                mode = getAutoRotateMode()
            }
        }

    }


}
