/*
 * Sets up a meeting room in two steps: first it prepares and enters the room, then it sends hosts
 * to a preparing scene and guests to a broadcasting scene with their own exit component. If
 * preparing or entering fails, the error is logged and a dialog shows a readable message, and its
 * exit button forces the user out of the room. If the second step fails, the error is only logged.
 * Once both steps finish, the loading indicator is dismissed on the main thread.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import androidx.activity.ComponentActivity
import app.log.logStack
import app.base.common.util.error.friendlyMessage
import app.ext2.toastText
import app.base.live.room.core.context.scene.findSceneController
import app.live.message3.LiveRoomSpec
import app.base.live.room.core.meeting.role.isHost
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.teacher.ui.galmenix.common.components.ExitRoomComponent
import com.valvoza.teacher.ui.galmenix.common.forceExitRoom
import com.valvoza.teacher.ui.galmenix.meeting.components.GuestExitRoomComponent
import com.valvoza.teacher.ui.galmenix.meeting.joinlive.getGuestLiveConfig
import com.valvoza.teacher.ui.galmenix.meeting.scene.HostPreparingScene
import com.valvoza.teacher.ui.galmenix.meeting.scene.LiveBroadcastingScene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun initLiveMeetingRoom(
    controller: MeetingController,
    liveInfo: LiveRoomSpec,
    activity: ComponentActivity
) {
    runCatching {
        // prepareRoom must run before enterRoom. If either one throws, the role-based scene step
        // is skipped and the failure dialog branch runs instead.
        controller.prepareRoom(liveInfo)
        controller.enterRoom()
    }.onSuccess {
        // Errors while switching scenes or refreshing the guest config are only logged; no dialog
        // is shown and the user stays in the room.
        runCatching {
            if (isHost(controller.liveContext())) {
                findSceneController(controller.liveContext())?.switchScene(HostPreparingScene())
            } else {
                // 刷新嘉宾直播配置
                getGuestLiveConfig(controller.liveContext()).refresh()
                // Guests refresh their config and stay in the room they entered; their exit
                // component and scene are set next.
                // 嘉宾动态添加专有的退出房间组件
                controller.liveContext().addComponent(ExitRoomComponent::class, GuestExitRoomComponent())
                findSceneController(controller.liveContext())?.switchScene(LiveBroadcastingScene())
                toastText("当前直播为圆桌会议，可连麦互动")
            }
        }.onFailure { throwable ->
            throwable.logStack()
        }
    }.onFailure { throwable ->
        throwable.logStack()
        // The dialog is shown on the main thread because this suspend function can resume on any
        // dispatcher.
        withContext(Dispatchers.Main) {
            XEDialog.showDialog(
                activity,
                "初始化失败",
                throwable.friendlyMessage(),
                false,
                false,
                false,
                "退出"
            ) {
                forceExitRoom(controller.liveContext())
            }
        }
    }
    withContext(Dispatchers.Main) {
        activity.dismissLoading()
    }
}
