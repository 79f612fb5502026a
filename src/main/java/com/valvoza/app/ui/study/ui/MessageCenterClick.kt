/*
 * Click handler for the message entry: it logs an APM event, then a study page analytics event,
 * and then opens the course message page.
 */
package com.valvoza.app.ui.study.ui

import android.view.View
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.student.ui.messagecenter.api.msg.MessageCenterUIApi

internal val MessageCenterClick = { _: View ->
    XEApm.trackEvent(ApmEvent.ANDROID_ENTER_MESSAGE_CENTER)
    AnalyticsTracker.trackEvent(
        "study#my_study_page",
        "消息入口", "学习首页"
    )
    MessageCenterUIApi.jumpCourseMessagePage()
}
