/*
 * Gives the device-wide memory use from an ActivityManager snapshot.
 */
package com.valvoza.base.tools.app

import android.app.ActivityManager
import android.content.Context

object MemoryUtils {
    /** Share of the device memory in use, 0–100. */
    fun getMemUsedPercent(context: Context): Float {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        // For example, 8000 MB in total with 2000 MB available gives 75, and a total of zero gives
        // 0.
        return if (info.totalMem <= 0) 0f else (info.totalMem - info.availMem) * 100f / info.totalMem
    }
}
