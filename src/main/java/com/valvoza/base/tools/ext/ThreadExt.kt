package com.valvoza.base.tools.ext

import com.blankj.utilcode.util.ThreadUtils

fun runOnMain(block: () -> Unit) = ThreadUtils.runOnUiThread(block)

fun runOnMainThread(block: () -> Unit) = runOnMain(block)

fun runWith(block: () -> Unit) = runOnMain(block)

/** Runs a component call's work on the main thread; a throw is handed back to the caller as the call's failure. */
fun com.billy.cc.core.component.CC.runCall(block: () -> Unit) = runOnMain {
    try {
        block()
    } catch (e: Throwable) {
        com.billy.cc.core.component.CC.sendCCResult(callId, com.billy.cc.core.component.CCResult.error(e.message))
    }
}

fun Any.runAction(block: () -> Unit) = runOnMain(block)

/** Runs [block] on the main thread after [delayMillis]. */
fun android.app.Activity.postRunOnUIThread(delayMillis: Long, block: () -> Unit) = ThreadUtils.runOnUiThreadDelayed(block, delayMillis)

private var lastThrottled = 0L

/** Runs [block] unless the last throttled block ran less than [interval] ms ago (a double tap opens one popup). */
fun throttle(interval: Long, block: () -> Unit) {
    val now = android.os.SystemClock.elapsedRealtime()
    if (now - lastThrottled < interval && lastThrottled != 0L) return
    lastThrottled = now
    block()
}

/** A tap that runs [block] unless another throttled tap ran in the last 500 ms. */
fun android.view.View.onThrottleClick(block: (android.view.View) -> Unit) = setOnClickListener { throttle(500) { block(it) } }
