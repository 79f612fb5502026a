/*
 * Extension helpers for Android views: visibility, linear weight and gravity, screen and relative
 * geometry, click throttling, press-and-hold repeat, touch blocking, corner rounding and timed
 * disabling. Click throttling keeps its interval and last trigger time in view tags, and
 * isTriggerReady reads and updates both on each click. clickRepeated pairs a touch listener, which
 * calls performClick on press timers and on release, with a click listener that runs the action.
 * Both click helpers report each handled click to the auto-track helper.
 */
package com.valvoza.base.tools.view

import android.annotation.SuppressLint
import android.graphics.Point
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.o
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.valvoza.base.ext.R
import com.valvoza.base.theme.ThemeHelper
import app.ext2.gone
import app.ext2.invisible
import app.ext2.visible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 从父容器中移除 View
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/**
 * 设置 View 可见性，状态未变化时不重复设置
 *
 * @param show true 显示
 * @param useGone 隐藏时是否使用 GONE，false 时使用 INVISIBLE，默认 true
 */
fun View.updateVisibility(show: Boolean, useGone: Boolean = true) {
    // Each branch checks the current visibility first, so an unchanged state makes no call.
    if (show) {
        if (visibility != View.VISIBLE) visible()
    } else if (useGone) {
        if (visibility != View.GONE) gone()
    } else if (visibility != View.INVISIBLE) {
        invisible()
    }
}

/**
 * 设置线性布局权重
 *
 * ```kotlin
 * view.setLinearWeight(1f)
 * ```
 *
 * @return 原 View，支持链式调用
 */
fun View.setLinearWeight(weight: Float): View {
    // Missing params are replaced by LinearLayout params of MATCH_PARENT width and WRAP_CONTENT
    // height; params of any other type are kept and no weight is set.
    layoutParams = (layoutParams ?: LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )).apply {
        if (this is LinearLayout.LayoutParams) {
            this.weight = weight
        }
    }

    return this
}

/**
 * 设置重力，支持 FrameLayout 和 LinearLayout
 *
 * @param gravity 重力值，如 [android.view.Gravity.CENTER]
 */
fun View.setGravity(gravity: Int) {
    // Only FrameLayout and LinearLayout params carry gravity here; any other type returns without
    // invalidating.
    when (val lp = layoutParams) {
        is FrameLayout.LayoutParams -> lp.gravity = gravity
        is LinearLayout.LayoutParams -> lp.gravity = gravity
        else -> return
    }
    invalidate()
}

/**
 * 获取重力，支持 FrameLayout 和 LinearLayout
 */
fun View.getGravity(): Int {
    // Returns 0 when the params are missing or of another type.
    return when (val lp = layoutParams) {
        is FrameLayout.LayoutParams -> lp.gravity
        is LinearLayout.LayoutParams -> lp.gravity
        else -> 0
    }
}

/**
 * 获取 View 在屏幕中的位置
 */
fun View.getScreenLocation(): Point = IntArray(2).also { getLocationOnScreen(it) }.let { Point(it[0], it[1]) }

/**
 * 获取 View 在屏幕中的矩形
 */
fun View.getScreenRect(): Rect =
    getScreenLocation().let { Rect(it.x, it.y, it.x + width, it.y + height) }

/**
 * 获取 View 在屏幕中的中心点
 */
fun View.getScreenCenter(): Point = getScreenRect().let { Point(it.centerX(), it.centerY()) }

/**
 * 获取View相对于一个View的偏移量
 *
 * @param other 参考View
 * @return 参考View的坐标系下View的坐标
 */
fun View.getRelativeOffset(other: View): Point {
    // Both points are screen coordinates, so subtracting the reference origin gives the offset;
    // e.g. this view at (300, 500) and the reference at (100, 200) give (200, 300).
    val locationOnScreen = getScreenLocation()
    val rootLocation = other.getScreenLocation()

    return Point(locationOnScreen.x, locationOnScreen.y).also {
        it.offset(-rootLocation.x, -rootLocation.y)
    }
}

/**
 * 获取View相对于一个View的中心点偏移量
 *
 * @param other 参考View
 * @return 参考View的坐标系下View的中心点坐标
 */
fun View.getRelativeCenterOffset(other: View): Point {
    // The center comes from the screen rect; e.g. a 100×40 view at (300, 500) has center (350,
    // 520), and with the reference at (100, 200) the result is (250, 320).
    val centerScreen = getScreenCenter()
    val rootLocation = other.getScreenLocation()

    return Point(centerScreen.x, centerScreen.y).also {
        it.offset(-rootLocation.x, -rootLocation.y)
    }
}

/**
 * 获取View的本地坐标系矩形（0,0起始）
 *
 * @return View的本地坐标系下的矩形
 */
fun View.getLocalRect(): Rect = Rect(0, 0, width, height)

// ─────────────────── 点击防抖 / 拦截 ───────────────────

private var View.triggerInterval: Long
    get() = if (getTag(R.id.view_trigger_interval) != null) getTag(R.id.view_trigger_interval) as Long else -1L
    set(value) = setTag(R.id.view_trigger_interval, value)

/**
 * A missing tag reads as 0, so the first click after setup passes the interval check.
 */
private var View.lastTriggerTime: Long
    get() = if (getTag(R.id.view_last_trigger_time) != null) getTag(R.id.view_last_trigger_time) as Long else 0L
    set(value) = setTag(R.id.view_last_trigger_time, value)

private val View.isTriggerReady: Boolean
    get() {
        val now = System.currentTimeMillis()
        val ready = (now - lastTriggerTime) >= triggerInterval
        // The time is stored on every check, even a rejected one; e.g. with 500 ms and clicks at
        // t, t+300 and t+600, only the first passes, because the third is 300 ms after the second.
        lastTriggerTime = now

        return ready
    }

/**
 * 通用点击防抖扩展，使用 setOnClickListener
 *
 * 同一 View 上多次调用只保留最后一次的 block。
 *
 * ```kotlin
 * view.clickWithTrigger(1000) {
 *     // 防抖逻辑
 * }
 * ```
 *
 * @param interval 防抖间隔（毫秒），默认 500ms
 */
fun <T : View> T.clickWithTrigger(interval: Long = 500, block: (T) -> Unit) {
    // The interval lives in a view tag, so a later call replaces both it and the listener.
    triggerInterval = interval
    setOnClickListener {
        if (isTriggerReady) block(this)
        // The tracking call runs after every click, including throttled ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
}

/**
 * 连续点击扩展
 *
 * 按住不放时，延迟 2×[interval] 后每 [interval] 触发一次点击；抬起时触发一次点击。
 *
 * ```kotlin
 * view.clickRepeated(200) { /* 重复逻辑 */ }
 * ```
 *
 * @param interval 重复触发间隔（毫秒），默认 100ms
 * @param action 点击回调
 */
fun View.clickRepeated(interval: Long = 100, action: (View) -> Unit) {
    // Every touch event returns true, so the view's own touch handling never runs; clicks come
    // only from the performClick calls here, which reach the click listener set below.
    setOnTouchListener(object : View.OnTouchListener {
        private var repeatDisposable: Disposable? = null

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                // Pressing starts a timer; with 100 ms, performClick runs at 200, 300, 400 ms and
                // so on while held.
                MotionEvent.ACTION_DOWN -> startRepeat(interval) { performClick() }
                // Release stops the timer and always fires one more click, even after repeats.
                MotionEvent.ACTION_UP -> {
                    cancelRepeat()
                    performClick()
                }
                MotionEvent.ACTION_CANCEL -> cancelRepeat()
            }

            // 全量消费 Touch 事件
            return true
        }

        private fun startRepeat(period: Long, onRepeat: () -> Unit) {
            // Disposes any earlier timer so that at most one repeat runs.
            cancelRepeat()

            // 首次延迟 2×period 后开始重复
            repeatDisposable = Observable.interval(
                2 * period,
                period,
                TimeUnit.MILLISECONDS
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onRepeat() })
        }

        private fun cancelRepeat() {
            repeatDisposable?.dispose()
            repeatDisposable = null
        }
    })

    // Every click, from release or the timer, runs the action and is then reported to the tracking
    // helper.
    setOnClickListener { v ->
        action(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}

/**
 * 设置 View 是否可点击，不可点击时降低透明度
 *
 * @param clickable true 可点击（透明度 1），false 不可点击（透明度 0.4）
 */
fun View.setClickableWithAlpha(clickable: Boolean) {
    isClickable = clickable
    alpha = if (clickable) 1f else 0.4f
}

@SuppressLint("ClickableViewAccessibility")
fun View.consumeTouch() {
    // Being clickable with a listener that returns true for every touch, the view consumes each
    // touch itself.
    isClickable = true
    isFocusable = true
    setOnTouchListener { _, _ -> true }
}

fun View.setCornerRadius(radius: Int = ThemeHelper.dp2px(16)) {
    o.z(this, radius)
}

/**
 * 冻结 View 的组件，指定时间内禁止交互
 *
 * @param duration 冻结时长（毫秒）
 */
fun View.freeze(duration: Long) {
    // A zero or negative duration leaves the view unchanged.
    if (duration <= 0) return

    // Re-enabling happens only when the context is a LifecycleOwner, after the delay in that
    // owner's lifecycle scope.
    isEnabled = false
    (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.Main) {
        delay(duration)
        isEnabled = true
    }
}
