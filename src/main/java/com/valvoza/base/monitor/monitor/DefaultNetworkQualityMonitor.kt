/*
 * Counts checks that fire close together and calls badNetworkCall once too many fire. onData(1)
 * posts a check to the main-thread handler after probeDelay, and onData(2) withdraws any checks
 * still pending. Each check that runs adds to failCount. The first check also posts a reset after
 * retryDelay, so failures add up only within that window.
 */
package com.valvoza.base.monitor.monitor

import android.os.Handler
import android.os.Looper
import android.os.Message

class DefaultNetworkQualityMonitor(
    private val probeDelay: Long = 3000,
    private val retryDelay: Long = 30000,
    private val maxFailures: Int = 2,
    private val badNetworkCall: () -> Unit
) : Monitor() {

    private var failCount: Int = 0

    // message what: 1 runs a check, 3 and 4 reset the failure counter
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper()) { message ->
            when (message.what) {
                1 ->
                    checkNetwork()
                3, 4 -> {
                    reset()
                }
            }
            false
        }
    }

    private fun checkNetwork() {
        if (failCount == 0) {
            // Only the first failure opens the window, so later checks do not push the reset
            // further out.
            sendMessage(4, retryDelay)
        }
        // The post-increment compares the old count: with maxFailures 2, the third check in one
        // window calls badNetworkCall, and reset then starts a fresh window.
        if (failCount++ >= maxFailures) {
            badNetworkCall.invoke()
            reset()
        }
    }

    private fun scheduleProbe() = sendMessage(1, probeDelay)

    private fun cancelProbe() {
        handler.removeMessages(1)
    }

    private fun reset() {
        failCount = 0
        handler.removeMessages(4)
    }

    private fun sendMessage(what: Int, delay: Long = 0) {
        val message = Message.obtain()
        message.what = what
        handler.sendMessageDelayed(message, delay)
    }

    /**
     * Clears every pending check and reset, but leaves failCount as it is.
     */
    override fun stop() {
        handler.removeCallbacksAndMessages(null)
    }

    override val type: MonitorType
        get() = MonitorType.NETWORK_QUALITY

    // data: 1 schedules a check, 2 cancels a pending check, 3 resets the counter
    override fun onData(data: Any) {
        if (data is Int) {
            when (data) {
                1 -> {
                    scheduleProbe()
                }
                2 -> {
                    cancelProbe()
                }
                3 -> {
                    reset()
                }
            }
        }
    }
}
