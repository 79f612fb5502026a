/*
 * Records the enter-personal-center APM event through XEApm each time the function is called.
 */
package com.valvoza.merchant.ui.user.center

import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm

/**
 * 文件描述：
 *   进入「我的」页时上报 APM 事件。
 */
object ReportPersonalCenterEnterAction : (Boolean) -> Unit {

    override fun invoke(isFirstEnter: Boolean) {
        XEApm.record(ApmEvent.ANDROID_ENTER_PERSONAL_CENTER)
    }
}
