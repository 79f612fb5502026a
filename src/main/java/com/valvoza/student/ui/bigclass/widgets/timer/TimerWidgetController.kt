/*
 * Drives a countdown timer widget on the class panel from pushed JSON messages and from fetched
 * timer state. Both paths read the widget through one getter that reuses or creates it, and any
 * unknown action or status removes it.
 */
package com.valvoza.student.ui.bigclass.widgets.timer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.BigClassWidgetApi
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.BigClassTimerResponse
import app.json.createGson
import com.valvoza.student.ui.bigclass.widgets.BCWidgetPanel

import app.bigclass.timermsg.TimerMessage
import ui.dpToPx

import kotlinx.coroutines.launch

import org.json.JSONObject

// 计时器
class TimerWidgetController(
    private val lifecycleOwner: LifecycleOwner,
    private val panel: BCWidgetPanel, private val appId: String, private val lessonId: String
) {
    class DataTypeToken : TypeToken<TimerMessage>()

    /**
     * A null seconds counts as zero, so 90 seconds gives 90000 ms.
     */
    private val BigClassTimerResponse.Data.countdownMillis get() = (seconds ?: 0L) * 1000

    /**
     * Every read looks the widget up on the panel and adds a new one if it is absent, so any
     * action except removal makes the timer visible.
     */
    private val timer
        get() = panel.getWidget(TimerWidget::class)
            ?: TimerWidget(lifecycleOwner).also { panel.addWidget(it, 200.dpToPx(), 8.dpToPx()) }

    private fun remove() {
        panel.removeWidgets(TimerWidget::class)
    }

    fun onMessage(data: JSONObject) {
        val message = createGson(true).fromJson<TimerMessage>(data.toString(), DataTypeToken().type)
        // A missing second gives 0 ms.
        val countdown = (message.second ?: 0L) * 1000
        when (message.actionType) {
            "start" -> timer.setCountdownMillis(countdown).start()
            "resume" -> timer.resume(countdown)
            "pause" -> timer.pause()
            "reset" -> timer.reset()
            "restart" -> timer.setCountdownMillis(countdown).restart()
            "stop" -> remove()
            else -> remove()
        }
    }

    fun refresh() {
        lifecycleOwner.lifecycleScope.launch {
            // runCatching swallows request failures and leaves the widget as it was.
            runCatching {
                val data = BigClassWidgetApi.getTimer(appId, lessonId)
                // A null response, or any status other than 1 or 2, removes the widget.
                when (data?.status) {
                    1 -> timer.setCountdownMillis(data.countdownMillis).start()
                    2 -> timer.setCountdownMillis(data.countdownMillis).pause()
                    else -> remove()
                }
            }
        }
    }
}
