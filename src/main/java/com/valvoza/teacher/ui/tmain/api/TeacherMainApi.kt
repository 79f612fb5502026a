/*
 * Opens the teacher main screen through the teacher-main router.
 */
package com.valvoza.teacher.ui.tmain.api

import app.bridge.teachermain.route.TeacherMainRouter

object TeacherMainApi {
    fun startMain() = TeacherMainRouter.openTeacherMain()
}
