package app.ui.clickthrottle

import android.view.View

/**
 * 为 View 设置连续点击触发的监听器
 *
 * @param intervalMillis 点击间隔大于intervalMillis时，会重置点击次数
 * @param maxClicks 连续点击达到该次数时触发 onTriggered，并重置点击次数
 * @param onTriggered 触发回调
 */
fun View.clickBackdoor(
    intervalMillis: Long = 600L,
    maxClicks: Int = 5,
    onTriggered: (View) -> Unit
) {
    // This replaces any click listener already set on the view.
    this.setOnClickListener(ThrottledClickListener(intervalMillis, maxClicks, onTriggered))
}
