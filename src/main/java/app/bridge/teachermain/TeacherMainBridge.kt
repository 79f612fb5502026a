/*
 * Registers a CC component named "XTUI:tmain-ui" that answers the "jumpTeacherMain" action by
 * opening TeacherMainActivity with the caller's "param" value and sending success; any other
 * action returns false.
 */
package app.bridge.teachermain

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.teacher.ui.tmain.TeacherMainActivity
import component.bridge.jumpWithPairs
import i.i0.b.i.call.param
import i.i0.b.i.call.sendSuccess

class TeacherMainBridge : IComponent {

    override fun onCall(call: CC): Boolean {

        return when(call.actionName) {
            "jumpTeacherMain" -> {
                jumpWithPairs(call, TeacherMainActivity::class, "param" to call.param("param"));
                call.sendSuccess()
                 // Returning false tells CC the result is not delivered later, since success was
                 // already sent above.
                 false
            }

            else -> {
                false
            }
        }

    }

    override fun getName(): String {
        return "XTUI:tmain-ui"
    }

}
