/*
 * Shows a bottom tip bar for a poor network that counts down five seconds and then asks
 * onSwitchListener to switch lines, with a cancel button that stops it. updateStatus moves the bar
 * through Show, Loading, Success, Fail and End, changing the text and the cancel button and
 * scheduling an auto-hide. show and hide slide the bar by animating translationY. The countdown
 * runs in the view's own scope, and delayed hides run in a scope obtained from ViewScopes.
 */
package com.valvoza.student.ui.video.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.tools.coroutine.countDownCoroutines
import ui.dp
import app.ext2.gone
import app.ext2.isGone
import app.ext2.isVisible
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.student.ui.video.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ViewScopes

/**
 * 切换云 View
 */
class CloudChangeTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayoutCompat(context, attrs, defStyle) {

    /**
     * 动画时长
     */
    private val animDuration: Long by lazy {
        // This is the platform's short animation time, read lazily on the first show or hide.
        ThemeColors.getInteger(android.R.integer.config_shortAnimTime).toLong()
    }

    /**
     * 文字提示
     */
    private val tipsText: TextView

    /**
     * 隐藏提示
     */
    private val cancelView: TextView

    /**
     * 倒计时任务
     */
    var countdownJob: Job? = null

    /**
     * This holds at most one pending auto-hide, because scheduleHide cancels the previous one
     * before starting another.
     */
    var hideJob: Job? = null

    /**
     * This starts as End, so an initial updateStatus(End) is ignored by the duplicate check.
     */
    var currentStatus = Status.End

    /**
     * SupervisorJob keeps one failing child from cancelling the scope, and detaching only cancels
     * its children, so the scope is still usable after the view is reattached.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    var onSwitchListener: SwitchListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        tipsText = TextView(context).apply {
            // This is the same text a countdown tick shows for t = 5, and each tick replaces it.
            text = "当前网络不佳，5s后自动切换线路"
            textSize = 16f

            setTextColor(Color.WHITE)
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            params.setMargins(dp(32f), dp(24f), 0, dp(24f))
            layoutParams = params
        }

        cancelView = TextView(context).apply {
            text = "取消"
            textSize = 12f

            setTextColor(ContextCompat.getColor(context, R.color.cloud_tips_cancel_text))
            setPadding(dp(12f), dp(4f), dp(12f), dp(4f))
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            params.setMargins(dp(4f), 0, 0, 0)
            layoutParams = params

            background = AppCompatResources.getDrawable(context, R.drawable.bg_video_top_navi_back)
            onClick {
                // Cancelling the countdown first means onSwitch can no longer fire for this tip.
                countdownJob?.cancel()
                hide()
            }
        }

        addView(tipsText)
        addView(cancelView)

        setBackgroundResource(R.drawable.bg_cloud_tips)

        // The bar starts gone, which show() needs because it returns early when the bar is already
        // visible.
        gone(this)
    }

    fun updateStatus(status: Status) {
        // A repeated status is ignored, so calling Show twice does not restart the countdown.
        if (currentStatus == status) return
        when (status) {
            Status.Show -> {
                // This early return also skips the assignment to currentStatus at the end.
                if (isVisible()) return
                startCountDown()
                visible(cancelView)
                show()
            }
            Status.Loading -> {
                countdownJob?.cancel()
                tipsText.text = "正在切换线路，请稍等..."
                gone(cancelView)
                // Passing -1 cancels any pending hide and schedules none, so the loading tip stays
                // until the next status arrives.
                scheduleHide(-1)
            }
            Status.Success -> {
                // Success only changes the view after Loading, but currentStatus still becomes
                // Success in every case.
                if (currentStatus == Status.Loading) {
                    tipsText.text = "已切换成功切换线路"
                    gone(cancelView)
                    scheduleHide()
                }
            }
            Status.Fail -> {
                countdownJob?.cancel()
                tipsText.text = "切换失败，请重试"
                visible(cancelView)
                // A failure keeps the cancel button and hides after the default 2000 ms.
                scheduleHide()
            }
            Status.End -> {
                tipsText.text = "目前网络不佳，请检查网络状态"
                gone(cancelView)
                // If the bar is gone, hide() returns at once and it stays gone.
                scheduleHide(5000)
            }
        }

        // This runs after the branch, so only a status that did not return early is recorded.
        currentStatus = status
    }

    fun hide() {
        countdownJob?.cancel()
        // When the bar is already gone, currentStatus is not reset to End.
        if (isGone()) return
        currentStatus = Status.End
        // The bar slides down by its own height and then becomes gone, which leaves translationY
        // at height so show() slides it back to 0.
        animate().
        translationY(height.toFloat()).
        setDuration(animDuration).
        setInterpolator(LinearOutSlowInInterpolator()).
        withStartAction {
        }.
        withEndAction {
            gone(this)
        }.
        start()
    }

    fun show() {
        if (isVisible()) return
        animate()
            .translationY(0f)
            .setDuration(animDuration)
            .setInterpolator(LinearOutSlowInInterpolator())
            .withStartAction {
                // The bar becomes visible at the start of the animation so the slide-in can be
                // seen.
                visible(this)
            }
            .withEndAction {
            }
            .start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countdownJob?.cancel()
        // hideJob runs in the ViewScopes scope, so this cancellation does not reach it.
        scope.coroutineContext.cancelChildren()
    }

    // 5秒倒计时，自动切线
    fun startCountDown() {
        countdownJob?.cancel()
        // Each tick with t > 0 updates the seconds in the text, and a tick of 0 or less calls
        // onSwitch.
        countdownJob = countDownCoroutines(5, scope, onTick = { t ->
            if (t > 0) {
                tipsText.text = "当前网络不佳，${t}s后自动切换线路"
            } else {
                // 倒计时结束，切换线路
                onSwitchListener?.onSwitch()
            }
        }, onFinish = {})
    }

    // -1 表示不自动隐藏
    private fun scheduleHide(delayMillis: Long = 2000) {
        hideJob?.cancel()
        // With -1 the earlier hide is still cancelled, but no new one is scheduled.
        if (delayMillis == -1L) return
        hideJob = ViewScopes.scopeOf(this).launch {
            delay(delayMillis)
            hide()
        }
    }

    enum class Status {
        /** 显示 */
        Show,

        /** 加载中 */
        Loading,

        /** 成功 */
        Success,

        /** 失败 */
        Fail,

        /** 结束 */
        End
    }

    interface SwitchListener {
        fun onSwitch()
    }
}
