package com.valvoza.teacher.ui.torvotra.ui

/** How the all-classes list opens a row: the class's detail, or the lesson itself. */
enum class AllClassStatus(val label: String) {
    course("按班课"), lesson("按课节")
}
