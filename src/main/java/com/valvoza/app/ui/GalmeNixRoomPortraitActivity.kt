/*
 * Portrait room activity: it returns the live context built by createPortContext.
 */
package com.valvoza.app.ui

import com.valvoza.app.sdk.taskmanager.config.TaskConfig2
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.GalmeNixRoomBaseActivity
import com.valvoza.teacher.ui.galmenix.pusher.components.createPortContext

@TaskConfig2
class GalmeNixRoomPortraitActivity : GalmeNixRoomBaseActivity() {
    override fun onCreateLiveContext(): LiveContext = createPortContext(this)
    /**
     * Keeps the status bar from being transparent in this portrait room.
     */
    override val transparentStatusBar = false
    
}
