package com.valvoza.student.ui.bigclass.im.toast

import app.ext2.toastText

/** The room's notices to the student. */
class LiveIMToast {
    /** The teacher turned the student's own paging of the courseware on or off. */
    fun updatePPTMode(isAutonomyTurnPage: Boolean) = toastText(if (isAutonomyTurnPage) "老师已开启自主翻页" else "老师已关闭自主翻页")
}
