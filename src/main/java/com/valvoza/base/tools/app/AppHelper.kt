/*
 * Posts blocks to the main thread's queue, so each runs later, even when posted from the main
 * thread.
 */
package com.valvoza.base.tools.app

import android.os.Handler
import android.os.Looper

object AppHelper {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 在主线程执行 */
    fun execute(block: () -> Unit) {
        mainHandler.post(block)
    }
}
