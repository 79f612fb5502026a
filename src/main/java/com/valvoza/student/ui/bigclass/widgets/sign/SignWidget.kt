/*
 * Shows a sign-in prompt with a circular countdown ring and a time label. start2 starts a
 * CountDownTimer that updates both. When time runs out, or showFinished(false) is called, the
 * widget switches to a stopped state: it disables the sign button, shows the close icon, counts
 * down three seconds and then calls onRemove. Every view is reached through findView, which fills
 * viewCache lazily. Each start or stop cancels the previous timer, and onRelease cancels it as
 * well.
 */
package com.valvoza.student.ui.bigclass.widgets.sign

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dinuscxj.progressbar.CircleProgressBar
import com.valvoza.base.theme.ThemeHelper
import app.ext2.appendColoredText
import app.ext2.colorOf
import app.ext2.hide
import app.ext2.onClick
import app.ext2.show
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.widgets.BCWidgetOrder
import com.valvoza.student.ui.bigclass.widgets.BCWidget
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.textColor
import unnamed.ViewScopes

class SignWidget(
    private val onRemove: () -> Unit,
    private val onSignClick: () -> Unit,
) : BCWidget() {
    /**
     * Holds the only live countdown. It is replaced on each start and nulled on stop or release.
     */
    private var timer: RacingTimer? = null

    init {
        visible = true
    }

    override val order = BCWidgetOrder.SIGN

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or looks the id up under rootView. Only non-null results are
     * cached, so a missing id is searched again on the next call. The result is null while
     * rootView is null.
     */
    fun findView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = rootView?.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.bigclass_widget_sign
    }

    /**
     * The click handlers only forward to the constructor callbacks.
     */
    override fun onPrepare() {
        (findView(R.id.progressBar) as CircleProgressBar).setProgressFormatter(null)
        (findView(R.id.stvSign) as ShapeTextView).onClick { onSignClick() }
        (findView(R.id.ivClose) as ImageView).onClick { onRemove() }
    }

    /**
     * Stops the countdown so it does not keep writing to views after release.
     */
    override fun onRelease() {
        timer?.cancel()
        timer = null
    }

    fun start2(startTime: Int) {
        startTimer(startTime)
    }

    private fun startTimer(startTime: Int) {
        // Adds one second and converts to milliseconds. For example, startTime 30 gives 31000 ms,
        // and the label starts at 00分31秒.
        val process = (startTime + 1) * 1000
        // Cancels any earlier timer so two countdowns never write to the same views.
        timer?.cancel()
        timer = null
        timer = RacingTimer(process, onTick = {
            val time = formatDuration(it)
            (findView(R.id.progressTitle) as TextView).text = time
        }, onFinish = {
            showFinished()
        })
        timer?.start()

        (findView(R.id.progressTitle) as TextView).textColor =
            ThemeHelper.getThemeColor(R.color.text_normal)
        // Sets the label directly, so it is not left blank before the first tick arrives.
        val time = formatDuration((startTime + 1).toLong())
        (findView(R.id.progressTitle) as TextView).text = time
        val desc = "讲师发起签到"
        (findView(R.id.tvSignDesc) as TextView).text = desc

        (findView(R.id.stvSign) as ShapeTextView).alpha = 1f
        (findView(R.id.stvSign) as ShapeTextView).isEnabled = true

        (findView(R.id.ivClose) as ImageView).hide()
    }

    /**
     * Takes seconds. For example, 3725 gives hours 1, minutes 2 and seconds 5, which formats as
     * "01:02:05". 75 gives "01分15秒". The colon form is used only when hours are non-zero or
     * forceMinute is set.
     */
    private fun formatDuration(duration: Long, forceMinute: Boolean = false): String {
        val hours = duration / 3600
        val minutes = duration % 3600 / 60
        val leftSeconds = duration % 60
        return if (forceMinute || hours != 0L) {
            "${formatTwoDigits(hours, false)}:${formatTwoDigits(minutes, false)}:${
                formatTwoDigits(leftSeconds, false)
            }"
        } else {
            "${formatTwoDigits(minutes, false)}分${formatTwoDigits(leftSeconds, false)}秒"
        }
    }

    /**
     * Values below 10 get a leading zero, so 5 becomes "05". With simple set, the result is
     * wrapped in spaces, giving " 05 ".
     */
    fun formatTwoDigits(value: Long, simple: Boolean = true): String {
        return StringBuilder().also {
            if (value < 10) {
                it.append("0")
            }
            it.append(value.toString())
        }.toString().run {
            if (simple) {
                " $this "
            } else {
                this
            }
        }
    }

    fun showFinished(isTimeOver: Boolean = true) {
        showStopped(
            if (isTimeOver) {
                "时间到"
            } else {
                "讲师\n结束签到"
            }
        )
    }

    @JvmField
    var viewCache = mutableMapOf<Int, View>()

    /**
     * Counts down (totalTime - startTime) ms in 16 ms steps. The ring gets the remaining
     * milliseconds, while onTick receives whole seconds. For example, 30500 ms left passes 30.
     */
    inner class RacingTimer(
        totalTime: Int = 1000 * 10,
        startTime: Int = 0,
        ticks: Long = 16,
        val onTick: (Long) -> Unit = {},
        val onFinish: () -> Unit = {}
    ) : CountDownTimer(
        (totalTime - startTime).toLong(),
        ticks
    ) {
        init {
            (findView(R.id.progressBar) as CircleProgressBar).max = -totalTime
            (findView(R.id.progressBar) as CircleProgressBar).progress = (totalTime - startTime)
        }

        // Empties the ring before the caller's finish handler swaps in the stopped text.
        override fun onFinish() {
            (findView(R.id.progressBar) as CircleProgressBar).progress = 0
            onFinish.invoke()
        }

        override fun onTick(time: Long) {
            (findView(R.id.progressBar) as CircleProgressBar).progress = time.toInt()
            onTick.invoke(time / 1000)
        }
    }

    fun getWidgetOrder(): BCWidgetOrder {
        return order
    }

    /**
     * Cancels the timer first so a late tick cannot overwrite the stopped message.
     */
    private fun showStopped(desc: String) {
        timer?.cancel()
        timer = null
        (findView(R.id.progressBar) as CircleProgressBar).progress = 0
        (findView(R.id.progressTitle) as TextView).textColor =
            ThemeHelper.getThemeColor(R.color.text_highlight)
        (findView(R.id.progressTitle) as TextView).text = desc

        (findView(R.id.stvSign) as ShapeTextView).alpha = 0.4f
        (findView(R.id.stvSign) as ShapeTextView).isEnabled = false

        (findView(R.id.ivClose) as ImageView)
            .show()
        // The post-decrement shows 3, 2, then 1, one second each. The loop exits once the value
        // reaches 0, so onRemove runs about three seconds later.
        var delayFlag = 3
        val text = findView(R.id.tvSignDesc) as TextView
        // Counts down once per second, then removes the widget
        ViewScopes.scopeOf(text).launch {
            do {
                // Clears the text each pass because appendColoredText adds to what is already
                // shown.
                text.text = ""
                text.appendColoredText("签到结束，", text.context.colorOf(R.color.text_normal))
                text.appendColoredText(delayFlag--.toString(), text.context.colorOf(R.color.text_highlight))
                text.appendColoredText("秒后自动关闭", text.context.colorOf(R.color.text_normal))
                delay(1000)
            } while (delayFlag != 0)
            onRemove()
        }
    }
}
