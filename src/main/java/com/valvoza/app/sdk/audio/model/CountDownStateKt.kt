@file:JvmName("CountDownStateKt")

package com.valvoza.app.sdk.audio.model

import android.os.SystemClock

const val COUNT_DOWN_NONE = 0L

// Stop once the current track has finished instead of after a fixed time.
const val COUNT_DOWN_CURRENT = -2L

val NO_COUNT_DOWN by lazy { CountDownState(0, -1) }

/**
 * Target times use the uptime clock, so a past or -1 target yields 0.
 */
fun CountDownState.remainingMillis(): Long =
    (targetTime - SystemClock.uptimeMillis()).coerceAtLeast(0L)
