package com.valvoza.app.sdk.core.service.consumer.learncenter.model

/**
 * One lesson of the learning centre's calendar (a live lesson, resource type 4, or a big-class
 * lesson, 35), filled by CoursePresenter from the class list; times are "yyyy-MM-dd HH:mm:ss".
 */
class CourseCalendarItemInfo {
    var id: String = ""
    var appId: String = ""
    var startTime: String = ""
    var stopTime: String = ""
    var roomId: String = ""
    var title: String = ""
    var resourceType: Int = 0
    var startHour: String = ""
    var stopHour: String = ""
    var canvasTime: Boolean = false
    // live lessons: 0 not started, 1 living, 2/3 ended
    var aliveState: Int = 0
    var lessThan30m: Boolean = false
    var refusedJoinContent: String = ""
    var loopClosed: Boolean = false
    var allowEnterRoom: Boolean = false
    var classTitle: String = ""
    var imageUrl: String = ""
    var playUrl: String = ""
    var lookBack: Int = 0
    // big-class lessons: 0 not started, 1 in class, 2 finished
    var state: Int = 0
    var type: Int = 0
    var role: Int = 0
    var living: Int = 0
    // the student may not enter the lesson yet (shown with a lock)
    var isLock: Boolean = false

    fun isLookBack(): Int = lookBack

    fun isLoopClosed(): Boolean = loopClosed
}
