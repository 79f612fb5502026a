package com.valvoza.student.ui.home.mode

/** A live lesson on the student home's live list (filled by HomePresenter from the home alive list). */
class LiveCourseBean {
    var id: String = ""
    var appId: String = ""
    var roomId: String = ""
    var h5Url: String = ""
    var imgUrl: String = ""
    var title: String = ""
    var startAt: String = ""
    var stopAt: String = ""
    var startHour: String = ""
    var stopHour: String = ""
    var aliveState: Int = 0
    var cUserId: String = ""

    val headImg get() = imgUrl
    val liveState get() = aliveState
    val startTime get() = startAt
}
