package com.valvoza.app.sdk.authentication.count

import java.util.concurrent.ConcurrentHashMap

/**
 * Counts the screens open per app: the first count starts the app's task, the last removal (or a pause) cancels it.
 */
class AuthCountManager(private val listener: AuthCountListener) {
    private val counts = ConcurrentHashMap<String, Int>()

    fun addCount(appId: String) {
        val count = (counts[appId] ?: 0) + 1
        counts[appId] = count
        if (count == 1) listener.firstAddCount(appId)
    }

    fun removeCount(appId: String) {
        val count = (counts[appId] ?: return) - 1
        if (count > 0) counts[appId] = count else pauseCount(appId)
    }

    fun pauseCount(appId: String) {
        counts.remove(appId) ?: return
        listener.cancelTask(appId)
    }

    fun refreshCount(appId: String) {
        if (counts[appId] == null) return
        listener.cancelTask(appId)
        listener.firstAddCount(appId)
    }

    fun resetCounts() {
        counts.keys.toList().forEach { pauseCount(it) }
    }

    interface AuthCountListener {
        fun firstAddCount(appId: String)
        fun cancelTask(appId: String)
    }
}
