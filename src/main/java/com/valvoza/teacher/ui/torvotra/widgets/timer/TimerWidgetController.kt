/*
 * Drives one countdown widget on a panel from two sources: pushed JSON messages through onMessage
 * and fetched timer state through refresh. Both paths get the widget from getTimer, which reuses
 * the panel's first TimerWidget or adds one, and both remove it for states they don't handle.
 * Seconds are converted to milliseconds before they reach the widget, and a null value counts as
 * 0.
 */
package com.valvoza.teacher.ui.torvotra.widgets.timer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.BigClassWidgetApi
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.BigClassTimerResponse
import app.json.gson
import com.valvoza.teacher.ui.torvotra.widgets.BCWidgetPanel
import timer.message.TimerMessage
import ui.dpToPx
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 *@description:
 * 倒计时消息
 * actionType：
 * start 开始计时，seconds：计时推秒数
 * pause 暂停计时，seconds：暂停计时时间秒数（用来给客户端校准时间，暂停其实不需要操作时间的）
 * resume 继续计时，seconds：继续计时时间秒数
 * reset 重置计时，seconds：值为0
 * stop 移除计时器
 * restart 重新计时，seconds：计时秒数
 */
internal class TimerWidgetController(
    private val lifecycleOwner: LifecycleOwner,
    private val panel: BCWidgetPanel,
    private val appId: String,
    private val lessonId: String
) {

    /**
     * 计算倒计时总时长（毫秒）：seconds 转毫秒，为空时按 0 处理。
     */
    private fun computeCountdownMillis(data: BigClassTimerResponse.Data): Long {
        return (data.seconds ?: 0L) * 1000
    }

    private fun getTimer(): TimerWidget {
        // Reusing the existing widget keeps repeated messages acting on one timer instead of
        // stacking new ones; a new widget is added with offsets of 200dp and 8dp.
        var get = panel.getFirstWidget(TimerWidget::class)
        if (get == null) {
            get = TimerWidget(lifecycleOwner)
            panel.addWidget(get, 200.dpToPx(), 8.dpToPx())
        }
        return get
    }

    private fun remove() {
        // Removes every TimerWidget on the panel, not only the one getTimer returned.
        panel.removeWidgets(TimerWidget::class)
    }

    fun onMessage(data: JSONObject) {
        val type = object : TypeToken<TimerMessage>() {}.type

        val fromJson = gson(true).fromJson<TimerMessage>(data.toString(), type)
        // For example, a second value of 90 becomes 90000 ms, and a missing value becomes 0.
        val seconds = (fromJson.second ?: 0L) * 1000
        // An unrecognised or null actionType falls through to else and removes the timer, just
        // like "stop".
        when (fromJson.actionType) {
            "start" -> {
                getTimer().setTime(seconds).start()
            }

            "reset" -> {
                getTimer().reset()
            }

            "pause" -> {
                // The pushed seconds are ignored here; pause keeps the widget's current time.
                getTimer().pause()
            }

            "resume" -> {
                getTimer().resume(seconds)
            }
            "stop"->{
                remove()
            }

            "restart"->{
                getTimer().setTime(seconds).restart()
            }
            else -> remove()
        }
    }

    fun refresh() {
        lifecycleOwner.lifecycleScope.launch {
            // Any exception from the fetch or from updating the widget is caught and dropped, so
            // the widget keeps its previous state.
            runCatching {
                val getTimer = BigClassWidgetApi.getTimer(appId, lessonId)
                // A null response, or any status other than 1 or 2, removes the timer.
                when (getTimer?.status) {
                    1 -> {
                        getTimer().setTime(computeCountdownMillis(getTimer)).start()
                    }

                    2 -> {
                        getTimer().setTime(computeCountdownMillis(getTimer)).pause()
                    }

                    else -> {
                        remove()
                    }
                }

            }
        }

    }


}
