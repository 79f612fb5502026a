/*
 * Provides statistics values, each computed at most once per process through lazy holders. All are
 * formatted timestamp strings except the device ID. First access time and device ID are backed by
 * PersistentValue, so the first read generates and stores them and later launches reuse the stored
 * strings. Install, boot and app-start times are derived on first read and cached only in memory.
 */
package com.valvoza.base.tools.stats

import android.os.SystemClock
import app.storage.AppContextHolder
import com.valvoza.base.tools.ext.PersistentValue
import com.valvoza.base.tools.string.nullIfEmpty
import com.valvoza.base.tools.time.formatTimestamp
import java.util.UUID

/**
 * XE app统计
 */
object XEAppStats {

    private var firstAccessTime: String by PersistentValue("xe_app_stats_first_access_time", "", String::class.java)
    private var deviceIdPref: String by PersistentValue("xe_app_stats_device_id", "", String::class.java)

    private val appFirstAccessTimeLazy = lazy {
        // A stored value is reused; otherwise the current time is formatted, saved and returned.
        firstAccessTime.nullIfEmpty() ?: System.currentTimeMillis().formatTimestamp().also {
            firstAccessTime = it
        }
    }

    private val deviceIdLazy = lazy {
        // A random UUID is generated once and persisted, so it stays stable across launches.
        deviceIdPref.nullIfEmpty() ?: UUID.randomUUID().toString().also {
            deviceIdPref = it
        }
    }

    private val appFirstInstallTimeLazy = lazy {
        val time = runCatching {
            val context = AppContextHolder.getContext()
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.firstInstallTime
        }.getOrDefault(-1L)
        time.formatTimestamp()
    }

    /**
     * 系统开机时间
     */
    private val systemBootTimeLazy = lazy {
        SystemClock.elapsedRealtime().let {
            // Wall clock minus milliseconds since boot gives the boot moment, e.g. 1,000,000 minus
            // 400,000 gives 600,000.
            val systemBootTimestamp = System.currentTimeMillis() - it
            systemBootTimestamp.formatTimestamp()
        }
    }

    /**
     * 应用第一次启动时间
     */
    val appFirstAccessTime: String
        get() = appFirstAccessTimeLazy.value

    /**
     * 设备ID
     */
    val deviceId: String
        get() = deviceIdLazy.value

    /**
     * 应用第一次安装时间
     */
    val appFirstInstallTime: String
        get() = appFirstInstallTimeLazy.value

    /**
     * 系统开机时间
     */
    val systemBootTime: String
        get() = systemBootTimeLazy.value

    /**
     * 查询app当前启动时间
     */
    private val appBootTimeLazy = lazy { System.currentTimeMillis().formatTimestamp() }

    /**
     * The time is taken on the first read of this property, not at process start.
     */
    val appBootTime: String
        get() = appBootTimeLazy.value
}
