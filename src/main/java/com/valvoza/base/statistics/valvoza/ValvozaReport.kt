/*
 * Holds the debug flag and report URL that init sets, in memory only.
 */
package com.valvoza.base.statistics.valvoza

import android.app.Application

/**
 * 自有统计上报配置
 */
object ValvozaReport {
    private var debug = false
    private var reportUrl = ""

    fun init(app: Application, debug: Boolean, reportUrl: String) {
        this.debug = debug
        this.reportUrl = reportUrl
    }
}
