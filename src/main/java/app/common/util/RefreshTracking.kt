/*
 * Sends an analytics click event for the live-room refresh button, using fixed page, parent and
 * title labels.
 */
package app.common.util

import android.view.View
import app.analytics.trackAppClickPage

/**
 * 点击刷新按钮
 */
fun View.trackClickRefreshButton() {
    this.trackAppClickPage(
        pageTitle = "我的课程",
        localParent = "直播间",
        localTitle = "刷新"
    )
}
