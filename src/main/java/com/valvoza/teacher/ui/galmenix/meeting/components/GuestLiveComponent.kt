package com.valvoza.teacher.ui.galmenix.meeting.components

import app.galmenix.plugin.context.LiveContext
import app.live.meeting.components.myselfJoinLiveController
import com.valvoza.teacher.ui.galmenix.common.scene.LiveScene
import com.valvoza.teacher.ui.galmenix.meeting.joinlive.guestLiveConfig

/** 嘉宾连麦组件：a guest publishes only while on stage; off stage their camera and mic close. */
class GuestLiveComponent : LiveScene() {
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        liveContext.myselfJoinLiveController().onStageState.observe(activity) { onStage ->
            if (!onStage) liveContext.guestLiveConfig.reset()
        }
    }
}
