/*
 * For the action "getTeacherLiveList", passes a new GalmeNixFragment to sendSuccess; any other
 * action sends nothing here.
 */
package teacher.live.portrait

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.teacher.ui.galmenix.list.GalmeNixFragment
import i.i0.b.i.call.sendSuccess

/** Component that answers "getTeacherLiveList" with a [GalmeNixFragment]. */
class DorneTraUiPlugin : IComponent {

    override fun getName(): String = "teacher:portrait-live-ui"

    override fun onCall(call: CC): Boolean {
        when (call.actionName) {
            "getTeacherLiveList" -> call.sendSuccess(GalmeNixFragment())
        }
        // False tells CC that no asynchronous result will follow.
        return false
    }
}
