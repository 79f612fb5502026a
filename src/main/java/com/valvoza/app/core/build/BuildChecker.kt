package com.valvoza.app.core.build

import android.app.Activity

/**
 * 启动检查: the app starts only with readable build information.
 */
object BuildChecker {
    fun check(activity: Activity) {
        val version = BuildCore.version
        check(version.versionCode > 0 && version.mainVersionName.isNotBlank()) {
            "${activity.packageName} 版本信息缺失"
        }
    }
}
