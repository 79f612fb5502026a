/*
 * Sets up the lecturer-side broadcasting scene and enters the meeting room when preparation
 * starts. Component setup runs the base scene's setup first, then registers lecturer-change,
 * live-menu and setup-panel controllers. It hands the quick setup panel to the preparing-phase
 * components and the sprites and toolkit panels to the broadcasting-phase components. When the
 * scene reaches its prepare phase, it launches an asynchronous room entry on the live context.
 */
package com.valvoza.teacher.ui.galmenix.pusher.scene

import app.live.meeting.components.meetingController

import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.applyBroadcastingComponents
import com.valvoza.teacher.ui.galmenix.common.components.applyPreparingComponents
import com.valvoza.teacher.ui.galmenix.common.launch
import com.valvoza.teacher.ui.galmenix.common.scene.BroadcastingScene
import com.valvoza.teacher.ui.galmenix.common.utils.handleError
import com.valvoza.teacher.ui.galmenix.pusher.components.ChangeLecturerController
import com.valvoza.teacher.ui.galmenix.pusher.components.LiveMenuController
import com.valvoza.teacher.ui.galmenix.pusher.components.SetupPanelController
import kotlinx.android.synthetic.main.fragment_live_pusher_broadcasting_scene.*

internal open class LivePusherBroadcastingScene : BroadcastingScene() {
    override fun getLayoutId(): Int = R.layout.fragment_live_pusher_broadcasting_scene

    /**
     * 初始化组件
     */
    override fun initComponents() {
        // The base scene's components are set up before the controllers below are added to them.
        super.initComponents()

        registerComponent(ChangeLecturerController::class, ChangeLecturerController())
        registerComponent(LiveMenuController::class, LiveMenuController())

        // These panel views are found by id in whatever layout getLayoutId returns, so a subclass
        // that swaps the layout must keep the same ids.
        registerComponent(SetupPanelController::class, SetupPanelController(quick_setup_panel))
        applyPreparingComponents(quick_setup_panel)
        applyBroadcastingComponents(
            sprites_panel,
            toolkit_panel
        )
    }

    /**
     * 进入房间
     */
    private fun doEnterRoom() {
        // Room entry runs in a coroutine on liveContext. runCatching catches any exception from
        // enterRoom, and handleError receives it, so it does not escape the coroutine.
        liveContext.launch {
            kotlin.runCatching {
                liveContext.meetingController().enterRoom()
            }.onFailure {
                handleError(it)
            }
        }
    }

    // Each call to onPrepare makes one attempt to enter the room, after the base preparation has
    // run.
    override fun onPrepare() {
        super.onPrepare()

        // 入会
        doEnterRoom()
    }
}
