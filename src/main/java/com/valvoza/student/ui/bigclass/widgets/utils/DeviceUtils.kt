package com.valvoza.student.ui.bigclass.widgets.utils

import android.app.ActivityManager
import android.content.Context

object DeviceUtils {

    /** The device memory in use, in percent of the total. */
    fun getMemoryUsageRatio(context: Context): Int {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return if (info.totalMem <= 0) 0 else ((info.totalMem - info.availMem) * 100 / info.totalMem).toInt()
    }
}
