package live.bigclass.report

import app.analytics.trackGlobalEvent

/** The big class's common tracking points (watching a course, opening its playback). */
object LogTracker {
    fun watchCourse(appId: String, classId: String) =
        trackGlobalEvent("watch_course", "app_id" to appId, "class_id" to classId)

    fun clickCoursePlayback(appId: String, classId: String) =
        trackGlobalEvent("click_course_playback", "app_id" to appId, "class_id" to classId)
}
