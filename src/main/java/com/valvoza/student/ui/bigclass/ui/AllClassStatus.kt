package com.valvoza.student.ui.bigclass.ui

/** How the all-classes list opens a row: the class's detail, or the lesson itself. */
enum class AllClassStatus(val title: String) {
    course("按班课"), lesson("按课节")
}
