package com.valvoza.student.ui.video

import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker

/** Reports a tap on one of the video page's controls, by the control's name. */
internal object ClickTracker {
    fun trackClick(name: String) = AnalyticsTracker.track("C#app#video#video_info", name)
}
