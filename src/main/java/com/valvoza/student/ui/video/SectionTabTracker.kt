/*
 * Records a tab selection with AnalyticsTracker under a fixed event key, together with the
 * selected tab's name.
 */
package com.valvoza.student.ui.video

import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker

private object SectionTabTracker : (String) -> Unit {

    fun trackTabSelected(tabName: String) {
        AnalyticsTracker.track("C#h5#video#video_info", tabName)
    }

    override fun invoke(p1: String) {
        trackTabSelected(p1)
    }
}
