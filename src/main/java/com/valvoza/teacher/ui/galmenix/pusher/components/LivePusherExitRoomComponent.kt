/*
 * Decides how the pusher side leaves a live room. Forced exits, and exits while no live is
 * running, go straight to the base exit. During a live, the lecturer is asked in a dialog whether
 * to pause or end. Pausing reports tracking, pauses the live, and leaves only after the pause
 * result arrives. Ending reports tracking and hands off to the controller's end-live call.
 */
package com.valvoza.teacher.ui.galmenix.pusher.components

import app.galmenix.scene.requireActivity

import com.valvoza.base.tools.ext.p
import app.ext2.showToast
import com.valvoza.teacher.ui.galmenix.common.components.ExitRoomComponent
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.components.PusherExitDialog
import com.valvoza.teacher.ui.galmenix.common.utils.handleError

class LivePusherExitRoomComponent : ExitRoomComponent() {
    override fun exitRoom(force: Boolean) {
        if (force) {
            super.exitRoom(force)
        } else if (LiveComponentHelper.liveStatus(liveContext()).isLiving()) {
            LiveComponentHelper.tracker(liveContext()).reportEvent("结束直播-点击")
            PusherExitDialog.show(
                pause = {
                    LiveComponentHelper.tracker(liveContext()).reportEvent("结束直播-暂停")
                    LiveComponentHelper.tracker(liveContext()).reportAction("Pause")
                    liveContext().livePusherController().pauseLive()
                        .observe(liveContext().requireActivity()) { result ->
                            result.exceptionOrNull()?.let {
                                handleError(it)
                            }
                            if (result.isSuccess) {
                                showToast(p.c.a(4081))
                            }
                            // Runs on both success and failure, so after a failed pause the error
                            // is handled and the room still closes.
                            super.exitRoom(force)
                        }
                },
                end = {
                    LiveComponentHelper.tracker(liveContext()).reportEvent("结束直播")
                    LiveComponentHelper.tracker(liveContext()).reportAction("End")
                    liveContext().livePusherController().hostEndLive()
                }
            )
        } else {
            super.exitRoom(force)
        }
    }
}
