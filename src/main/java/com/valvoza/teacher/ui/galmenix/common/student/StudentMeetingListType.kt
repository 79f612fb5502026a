/*
 * Student list kinds, each with its display label.
 */
package com.valvoza.teacher.ui.galmenix.common.student

enum class StudentMeetingListType(val label: String) {
    ALL("全部学员"),
    ONLINE("在线学员"),
    FORBIDDEN("禁言学员")
}
