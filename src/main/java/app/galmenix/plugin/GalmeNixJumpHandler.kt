/*
 * Answers component calls under the name from getName: for its one action it opens the meeting
 * activity, passing along any call parameters, then sends a null success result; other actions
 * send nothing.
 */
package app.galmenix.plugin

import component.bridge.sendSuccessNull
import component.bridge.jump
import component.bridge.jumpWithPairs
import com.valvoza.teacher.ui.galmenix.meeting.GalmeNixRoomMeetingActivity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

/**
 * 处理 "XTUI:galmenix-ui" 组件的调用。
 */
class GalmeNixJumpHandler : IComponent {


    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "jumpLiveRoomMeeting" -> {
                // 有参数时一并传给目标页面
                val data = cc.params
                if (data.isNullOrEmpty()) {
                    jump(cc, GalmeNixRoomMeetingActivity::class)
                } else {
                    // Each map entry becomes a Pair, so {appId=a, aliveId=b} arrives as two pairs.
                    jumpWithPairs(cc, GalmeNixRoomMeetingActivity::class, *data.toList().toTypedArray())
                }
                sendSuccessNull(cc)
            }
        }
        return false
    }

    override fun getName(): String {
        return "XTUI:galmenix-ui"
    }
}
