/*
 * Reads the app's version once, on first access, and caches it, splitting the name into its parts.
 */
package com.valvoza.app.core.build

import com.valvoza.base.tools.app.AppInfo

/**
 * @Description : 当前app版本信息
 */
object BuildCore {

    data class Version(
        val versionName: String, // 版本名称
        val versionCode: Int, // 版本号
        val mainVersionName: String, // 主版本名称
        val buildSpecs: String?, // 特定打包规范
    )

    val version: Version by lazy {
        val name = AppInfo.getVersionName()
        Version(
            versionName = name,
            versionCode = AppInfo.getVersionCode(),
            mainVersionName = name.split("-").first(),
            buildSpecs = name.split("-").getOrNull(1)
        )
    }
}
