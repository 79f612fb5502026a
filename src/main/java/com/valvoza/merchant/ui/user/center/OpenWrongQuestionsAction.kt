/*
 * View click handler that records a "错题本" click on the mine page, then opens the correction list
 * screen.
 */
package com.valvoza.merchant.ui.user.center

import android.view.View
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.student.ui.correctionlist.api.CorrectionListApi

/**
 * 文件描述：
 *   打开错题本。
 */
object OpenWrongQuestionsAction : (View) -> Unit {

    override fun invoke(view: View) {
        AnalyticsTracker.trackClick("mine#mine_page", "错题本")
        CorrectionListApi.openCorrectionList()
    }
}
