package com.valvoza.teacher.ui.galmenix.meeting.studentlist

/** The time line of a co-hosting row; t is the seconds since the row's start time. */
object ConnectTimeFormatter {
    private fun clock(t: Long) = if (t >= 3600) "%d:%02d:%02d".format(t / 3600, t / 60 % 60, t % 60)
    else "%02d:%02d".format(t / 60, t % 60)

    /** Connected: the call's length. */
    fun formatTime(t: Long): String = "连麦中 ${clock(maxOf(t, 0))}"

    /** An application awaiting the host: when it was made. */
    fun formatTimeSimple(t: Long, timestamp: String?): String =
        if (t < 60) "刚刚申请" else "申请于 ${timestamp?.takeIf { it.length >= 16 }?.substring(11, 16).orEmpty()}"

    /** Waiting for the student, up to limit seconds. */
    fun formatTimeDefault(t: Long, limit: Int): String = "等待接通 ${maxOf(limit - t, 0)}s"

    /** An invitation (mode 2: the student's answer pending) counting down; onTimeout runs once it runs out. */
    fun formatTimeWithLimit(t: Long, mode: Int, limit: Int, onTimeout: () -> Unit): String {
        val left = limit - t
        if (left <= 0) {
            onTimeout()
            return "已超时"
        }
        return if (mode == 2) "等待学员接受 ${left}s" else "邀请中 ${left}s"
    }
}
