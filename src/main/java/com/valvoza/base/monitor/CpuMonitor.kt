package com.valvoza.base.monitor

import android.os.Process
import android.os.SystemClock
import com.blankj.utilcode.util.Utils
import com.valvoza.base.tools.app.MemoryUtils

/** The app's CPU share (percent of all cores) between two samples, and the device's memory use. */
object CpuMonitor {
    private var lastCpuMs = -1L
    private var lastWallMs = -1L

    /** CPU percent since the previous call; -1 on the first call. */
    @Synchronized
    fun cpuRate(): Float {
        val cpu = Process.getElapsedCpuTime()
        val wall = SystemClock.elapsedRealtime()
        val rate = if (lastWallMs < 0 || wall <= lastWallMs) -1f
        else (cpu - lastCpuMs) * 100f / (wall - lastWallMs) / Runtime.getRuntime().availableProcessors()
        lastCpuMs = cpu
        lastWallMs = wall
        return rate
    }

    /** (memory percent, CPU percent). */
    fun sampleUsage(): Pair<Float, Float> = MemoryUtils.getMemUsedPercent(Utils.getApp()) to cpuRate()
}
