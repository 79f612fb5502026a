/*
 * A round begins with setPresenter, which clears the answered set and the result and arms the
 * button. The countdown, the answered/asked count and the final result then update the cached
 * views. showResult cancels the timer and locks the button, and hiding also cancels the timer.
 */
package com.valvoza.teacher.ui.torvotra.widgets.responder

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.bigclass.timer.CountdownTextTimer
import app.ext2.onClick
import app.ext2.toastText
import board.widget.BaseBoardWidget
import com.valvoza.teacher.ui.torvotra.R
import kotlinx.coroutines.launch

/** The console's responder on the lecturer's board: its countdown, who answered of those asked, and who was first. */
class ResponderWidget(private val lifecycleOwner: LifecycleOwner) : BaseBoardWidget() {
    private var presenter: ResponderPresenter? = null
    private val answered = mutableSetOf<String>()
    /**
     * The asked total, set only by updateRespondCount, so answers that arrive before it are shown
     * over 0, for example 3/0.
     */
    private var shouldRespond = 0

    override val layoutId get() = R.layout.torvotra_widget_responder

    private val button get() = findCachedView(R.id.tv_responder_answer) as TextView
    private val result get() = findCachedView(R.id.tv_responder_result) as TextView
    private val count get() = findCachedView(R.id.tv_responder_count) as TextView
    private val timer by lazy { CountdownTextTimer(findCachedView(R.id.tv_responder_time) as TextView) }

    /** A start hands the answer button its presenter (none: the button stays off). */
    internal fun setPresenter(presenter: ResponderPresenter?) = apply {
        this.presenter = presenter
        answered.clear()
        result.text = ""
        button.isEnabled = presenter != null
        button.setText(R.string.bigclass_responder_answer)
        // The button disables itself before the call so a second tap cannot send a second answer.
        // A success shows the answered text, and a failure re-enables the button and toasts the
        // message.
        button.onClick {
            button.isEnabled = false
            lifecycleOwner.lifecycleScope.launch {
                runCatching { presenter?.answer() }
                    .onSuccess { button.setText(R.string.bigclass_responder_answered) }
                    .onFailure { button.isEnabled = true; toastText(it.message ?: "") }
            }
        }
    }

    fun startCountdown(leftTime: Long) = timer.run { setDuration(leftTime); start() }

    fun onAnswer(userId: String) {
        answered.add(userId)
        // The set counts distinct user ids, so a repeated answer from the same user does not raise
        // the count.
        count.text = "${answered.size}/$shouldRespond"
    }

    fun updateRespondCount(respondedCount: Int, shouldRespondCount: Int) = apply {
        shouldRespond = shouldRespondCount
        count.text = "$respondedCount/$shouldRespondCount"
    }

    fun showResult(userName: String?) {
        timer.cancel()
        button.isEnabled = false
        // A null or empty name falls through to the no-responder text.
        result.text = userName?.takeIf { it.isNotEmpty() }
            ?.let { result.context.getString(R.string.bigclass_responder_result, it) }
            ?: result.context.getString(R.string.bigclass_responder_none)
    }

    override fun onHidden() = timer.cancel()
}
