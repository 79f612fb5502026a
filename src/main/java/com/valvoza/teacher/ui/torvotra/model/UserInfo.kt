package com.valvoza.teacher.ui.torvotra.model

/** A member of a big-class room (teacher, assistant or student) with their classroom permissions and video state. */
class UserInfo {

    enum class Role { Teacher, Assistant, Student }

    enum class Terminal { Mac, PC, Android, iOS, Unknow }

    enum class Zoom { Adaptive, Cust }

    enum class CUD { Create, Update, Delete }

    companion object {
        const val teacherRoleCode = 1
        const val studentRoleCode = 0
        const val assistantRoleCode = 2
    }
}
