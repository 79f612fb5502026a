/*
 * View click handler that records a "我的下载" click on the mine page, then opens the downloads
 * screen.
 */
package com.valvoza.merchant.ui.user.center

import android.view.View
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.student.ui.download.api.DownloadApi

/**
 * 文件描述：
 *   打开我的下载。
 */
object OpenDownloadsAction : (View) -> Unit {

    override fun invoke(view: View) {
        AnalyticsTracker.trackClick("mine#mine_page", "我的下载")
        DownloadApi.openDownloads()
    }
}
