package com.valvoza.app.ui.common.check

import android.os.Build
import android.os.Environment
import android.os.StatFs

/** The device facts the machine check sends: system version, processor, model and internal storage (MB). */
object DeviceInfoUtils {
    fun getSystemVersionName(): String = Build.VERSION.RELEASE

    fun getHardWare(): String = Build.HARDWARE

    fun getModel(): String = Build.MODEL

    fun getTotalSize(): Long = StatFs(Environment.getDataDirectory().path).totalBytes / 1024 / 1024
}
