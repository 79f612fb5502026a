package com.valvoza.teacher.ui.galmenix.meeting.studentlist.bean

/** The co-hosting list's empty row. */
class EmptyStudentBean
