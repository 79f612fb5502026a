/*
 * Opens the teacher main screen by calling the bridge's action by name; both strings must match
 * TeacherMainBridge, and the optional intent travels as "param".
 */
package app.bridge.teachermain.route

import android.content.Context
import android.content.Intent
import component.bridge.callAction

object TeacherMainRouter {

    const val moduleName = "XTUI:tmain-ui"
    const val jumpAction = "jumpTeacherMain"

    fun openTeacherMain(context: Context?=null,intent: Intent? = null) {
        callAction(moduleName, jumpAction, mapOf("param" to intent), context = context)
    }

}
