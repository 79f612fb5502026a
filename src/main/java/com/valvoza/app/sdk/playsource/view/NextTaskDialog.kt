/*
 * A centered popup counts down from five seconds, then runs onNextCallback to move on to nextItem,
 * whose type tag and title it shows. onCreate starts the countdown. Each message mHandler receives
 * takes one second off and calls refreshCountdown. That call either posts the next tick a second
 * later or, at zero, fires the callback and dismisses. Close and cancel drop pending ticks without
 * firing the callback, and next forces zero.
 */
package com.valvoza.app.sdk.playsource.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.buildSpannedString
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.app.sdk.playsource.R
import com.valvoza.app.sdk.playsource.model.DirectoryListItem
import app.ext2.onClick
import app.text.span.leadingMargin
import ui.dp2px
import com.valvoza.base.ui.widget.shape.ShapeTextView

@SuppressLint("ViewConstructor")
class NextTaskDialog(
    context: Context,
    val nextItem: DirectoryListItem,
    val onNextCallback: () -> Unit
) : CenterPopupView(context) {
    /**
     * Remaining time in milliseconds; reaching zero or below triggers the callback.
     */
    var delayTimes = 5 * 1000L

    val UPDATE_DELAY_TIME = 1001

    /**
     * Bound to the main looper so ticks can update views; returning true marks the message
     * handled.
     */
    val mHandler = Handler(Looper.getMainLooper()) { message ->
        when (message.what) {
            UPDATE_DELAY_TIME -> {
                // Starting at 5000, ticks give 4000, 3000, 2000, 1000 and then 0, so the callback
                // fires about five seconds after onCreate.
                delayTimes -= 1000L
                refreshCountdown(delayTimes)
            }
        }
        true
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_next_task
    }

    override fun onDismiss() {
        super.onDismiss()
        // Drops any queued tick so no callback or view update runs after the popup is gone.
        mHandler.removeMessages(UPDATE_DELAY_TIME)
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.close).onClick {
            mHandler.removeMessages(UPDATE_DELAY_TIME)
            dismiss()
        }

        refreshCountdown(delayTimes)

        findViewById<ShapeTextView>(R.id.tvResType).apply {
            // Codes without a label, such as 12, give an empty tag.
            text = when (nextItem.resType) {
                1 -> "图文"
                2 -> "音频"
                3 -> "视频"
                4 -> "直播"
                5 -> "会员"
                6 -> "专栏"
                7 -> "圈子"
                8 -> "大专栏"
                9 -> "活动"
                10 -> "问答"
                11, 15 -> "作业"
                13 -> "表单"
                14 -> "测试互动"
                16 -> "打卡"
                20 -> "电子书"
                25 -> "训练营"
                27 -> "考试"
                29 -> "线下课"
                34 -> "练习"
                35 -> "班课"
                45 -> "AI互动课"
                50 -> "课程"
                51 -> "文档"
                82 -> "课堂互动"
                else -> ""
            }
        }

        findViewById<TextView>(R.id.tvTitle).apply {
            text = buildSpannedString {
                // Indent the title past the type tag; longer labels need a wider margin
                leadingMargin(
                    dp2px(if (this@NextTaskDialog.findViewById<ShapeTextView>(R.id.tvResType).text.toString().length < 3) 30 else 40)
                ) {
                    // sortNum is prepended with no separator.
                    append(if (nextItem.showSortNum) nextItem.sortNum + nextItem.title else nextItem.title)
                }
            }
        }

        findViewById<ShapeTextView>(R.id.next).onClick {
            // Zero makes refreshCountdown fire the callback at once instead of waiting for the
            // next tick.
            delayTimes = 0L
            refreshCountdown(delayTimes)
        }

        findViewById<TextView>(R.id.btnCancel).onClick {
            mHandler.removeMessages(UPDATE_DELAY_TIME)
            dismiss()
        }
    }

    private fun refreshCountdown(times: Long) {
        // The branch reads the delayTimes field while the label uses times; every caller passes
        // delayTimes, so they match.
        if (delayTimes <= 0) {
            onNextCallback.invoke()
            mHandler.removeMessages(UPDATE_DELAY_TIME)
            dismiss()
        } else {
            findViewById<TextView>(R.id.tvCountdown).text = "${times / 1000}s后将自动跳转到下一任务"
            // Each call posts one message, so only one tick chain runs.
            mHandler.sendMessageDelayed(Message.obtain(mHandler, UPDATE_DELAY_TIME), 1000L)
        }
    }
}
