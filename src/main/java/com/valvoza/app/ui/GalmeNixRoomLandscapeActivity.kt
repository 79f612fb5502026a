/*
 * Landscape room activity: it returns the live context built by createLandContext, and after the
 * base data setup it records an enter-room statistics event.
 */
package com.valvoza.app.ui

import com.valvoza.app.sdk.taskmanager.config.TaskConfig2
import com.valvoza.base.statistics.StatisticsTracker
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.GalmeNixRoomBaseActivity
import com.valvoza.teacher.ui.galmenix.pusher.components.createLandContext

@TaskConfig2
class GalmeNixRoomLandscapeActivity : GalmeNixRoomBaseActivity() {
    override fun onCreateLiveContext(): LiveContext = createLandContext(this)

    override fun initData() {
        super.initData()

        // The event is tagged isRoundTable "0", which marks this as the non-round-table room.
        StatisticsTracker.track(
            "galmenix_enterRoom",
            "isRoundTable" to "0"
        )
    }
}
