package com.valvoza.teacher.ui.galmenix.pusher

import com.valvoza.app.sdk.taskmanager.config.TaskConfig2
import com.valvoza.teacher.ui.galmenix.common.LiveContext
import com.valvoza.teacher.ui.galmenix.common.GalmeNixRoomBaseActivity
import com.valvoza.teacher.ui.galmenix.pusher.components.createPortContext

@TaskConfig2
class GalmeNixRoomPortActivity : GalmeNixRoomBaseActivity() {
    /**
     * Portrait rooms install PortUiConfig and the portrait broadcasting scene.
     */
    override fun onCreateLiveContext(): LiveContext = createPortContext(this)
    /**
     * Returns false, unlike the landscape room, which keeps the base behaviour.
     */
    override fun isTransparentStatusBar(): Boolean = false
    
}
