/*
 * Sends named analytics events for classroom button clicks and course viewing, each tagged with an
 * app id and a class id.
 */
package ui.bigclass.report

import app.analytics.trackEvent
import com.valvoza.student.ui.bigclass.presenter.LivePresenter

object ClassEventTracker {
    /**
     * Reads both ids from LivePresenter.liveSessionHolder at send time, so events carry the
     * current session's values.
     */
    private fun sendEvent(eventName: String) {
        this.trackEvent(
            eventName,
            "app_id" to LivePresenter.liveSessionHolder.appId,
            "class_id" to LivePresenter.liveSessionHolder.classId
        )
    }

    //录制点击美颜按钮事件
    fun trackBeautyClick() {
        sendEvent("APP00003app_click_beauty")
    }

    //录制点击观看回放按钮事件
    fun trackCoursePlayback(appId: String, classId: String) {
        // Takes ids from the caller instead of the live session holder.
        this.trackEvent("APP00003app_click_course_playback", "app_id" to appId, "class_id" to classId)
    }

    //录制点击举手按钮事件
    fun trackRaiseHands() {
        sendEvent("APP00003app_click_raise_hands")
    }

    //录制点击发送聊天内容按钮事件
    fun trackSend() {
        sendEvent("APP00003app_click_send")
    }

    //录制观看课程事件
    fun trackWatchCourse(appId: String, classId: String) {
        this.trackEvent("APP00003app_watch_course", "app_id" to appId, "class_id" to classId)
    }

}
