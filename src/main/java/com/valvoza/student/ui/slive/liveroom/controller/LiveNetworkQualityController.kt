/*
 * Shows a network-quality tip when the registered monitor reports poor loading, then hides it
 * again. onNetworkStateChanged turns player states into monitor events. The monitor's callback
 * opens the tip, and a main-thread message hides it five seconds later. setNetworkMonitoring and
 * setTipsSuppressed gate what appears, without stopping the monitor.
 */
package com.valvoza.student.ui.slive.liveroom.controller

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.valvoza.base.monitor.monitor.DefaultNetworkQualityMonitor
import com.valvoza.base.monitor.monitor.MonitorController
import com.valvoza.base.monitor.monitor.MonitorType

class LiveNetworkQualityController(
    private val tipsView: View?,
    private val tipsViewVisibleCall: (isVisible: Boolean) -> Unit
) {

    private var isShowNetTips = false

    private var isNetMonitorEnable = false

    private val monitorController = MonitorController()

    private val viewController = LiveNetworkTipsViewController(tipsView)

    /**
     * Message 0 means hide. Returning false lets Handler also run its own handleMessage.
     */
    private val handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == 0) {
            handleHideNetTips()
        }
        return@Handler false
    }

    fun setNetworkMonitoring(enable: Boolean) {
        isNetMonitorEnable = enable
        if (!enable) {
            viewController.setTipsVisible(false)
        }
    }

    private fun handleHideNetTips() {
        tipsViewVisibleCall.invoke(false)
        isShowNetTips = false
        viewController.setTipsVisible(false)
        // Clears any queued hide messages left by repeated shows, so the first one to fire ends
        // the cycle.
        handler.removeMessages(0)
    }

    private fun handleShowNetTips() {
        // When monitoring is off, monitor callbacks are dropped completely: no callback, no flag,
        // no timer.
        if (!isNetMonitorEnable) return
        tipsViewVisibleCall.invoke(true)
        viewController.setTipsVisible(true)
        isShowNetTips = true
        // Each show queues another hide five seconds later without removing earlier ones.
        handler.sendMessageDelayed(Message.obtain(handler, 0), 5000L)
    }

    fun onNetworkStateChanged(oldState: String?, newState: String?) {
        // Only LOADING (code 1) and LOADING_END (code 2) reach the monitor. Other states are
        // ignored.
        if (newState == "LOADING") {
            monitorController.dispatch(MonitorType.NETWORK_QUALITY, 1)
        }
        if (newState == "LOADING_END") {
            monitorController.dispatch(MonitorType.NETWORK_QUALITY, 2)
        }
    }

    fun register(
        monitorDelay: Long = 4000L,
        hideDelay: Long = 5000L,
        timeoutTimes: Int = 0,
    ) {
        monitorController.register(
            DefaultNetworkQualityMonitor(
                monitorDelay, hideDelay, timeoutTimes
            ) {
                handleShowNetTips()
            })
    }

    fun stopMonitor() {
        // Clears registered monitors. Any tip already on screen still hides when its queued
        // message fires.
        monitorController.clearAll()
    }

    fun setTipsSuppressed(suppressed: Boolean) {
        // Suppression only moves the view. isShowNetTips and the pending hide stay, so
        // unsuppressing re-shows the tip only until that hide runs.
        if (suppressed) {
            viewController.setTipsVisible(false)
        } else if (isNetMonitorEnable && isShowNetTips) {
            viewController.setTipsVisible(true)
        }
    }

}
