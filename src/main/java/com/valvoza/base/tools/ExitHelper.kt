package com.valvoza.base.tools

import android.os.SystemClock

/** Back twice within [interval] ms to leave: allow() answers true on the second press. */
class ExitHelper(private val interval: Long) {
    private var lastPress = 0L

    fun allow(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val allowed = lastPress != 0L && now - lastPress <= interval
        lastPress = now
        return allowed
    }

    fun checkDoubleBack(): Boolean = allow()
}
