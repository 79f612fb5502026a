/*
 * Forwards each screen lock change flag to the activity's onScreenLockChanged.
 */
package com.valvoza.student.ui.video

/**
 * VideoPlayActivity 锁屏状态变化监听器
 */
class VideoPlayActivityScreenLockListener(
    private val activity: VideoPlayActivity
) : (Boolean) -> Unit {
    override fun invoke(isLocking: Boolean) {
        activity.onScreenLockChanged(isLocking)
    }
}
