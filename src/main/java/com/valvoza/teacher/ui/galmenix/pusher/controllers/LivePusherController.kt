package com.valvoza.teacher.ui.galmenix.pusher.controllers

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.valvoza.teacher.ui.galmenix.common.endLive
import com.valvoza.teacher.ui.galmenix.common.findActivity
import com.valvoza.teacher.ui.galmenix.common.utils.handleError
import app.galmenix.scene.sceneController
import app.galmenix.scene.imComponent
import app.galmenix.scene.imController
import app.live.meeting.components.HostMarker
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.valvoza.teacher.ui.galmenix.common.model.RoomInfoLoader
import com.valvoza.teacher.ui.galmenix.common.model.RoomInfoQuery
import app.live.message3.LiveRoomInfo
import kotlinx.coroutines.launch

import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi
import com.valvoza.base.tools.exception.ErrorToaster
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.components.PusherControllerInterface
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingController
import com.valvoza.teacher.ui.galmenix.pusher.components.SceneFactory

/**
 * 直播推流功能控制器
 */
class LivePusherController : MeetingController(), PusherControllerInterface {
    /**
     * 接口
     */
    private val api: GalmeNixApi by lazy {
        // Lazy, so the API object is only built on first use.
        GalmeNixApi()
    }

    suspend fun updateLiveStatus() {
        val liveInfo = LiveComponentHelper.liveInfo(liveContext())
        api.updateLiveStatus(
            liveInfo.appId,
            liveInfo.liveId,
            liveInfo.roomId
        )
    }

    /** Loads the live room, enters it on the server and in TRTC, then shows the room's scene; a failure closes the room. */
    override fun bindRoom(activity: AppCompatActivity, spec: RoomInfoQuery) {
        activity.lifecycleScope.launch {
            runCatching {
                // The room's data is registered first: the server's enter and the room's components read it.
                val info = RoomInfoLoader().load(liveContext(), spec)
                liveContext().put(LiveRoomInfo::class, info)
                enterRoom()
                TRTCCloud.sharedInstance(activity).enterRoom(TRTCCloudDef.TRTCParams().also {
                    it.sdkAppId = info.sdkAppId
                    it.userId = info.userId
                    it.userSig = info.userSign
                    it.roomId = info.trtcRoomId.toInt()
                }, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
                // The lecturer hosts their own live (the start button is the host's); the room's messages come through its IM group.
                liveContext().put(HostMarker::class, HostMarker())
                liveContext().imComponent?.let { im ->
                    im.init(activity, info.sdkAppId, info.userId, info.userSign)
                    liveContext().imController.init(im, info.messageGroupId)
                }
                onInitializeSuccess()
                onReady()
            }.onFailure { onInitializeFailure(it) }
        }
    }

    /** Leaves the live for now (another lecturer may take over); the live can start again. */
    fun pauseLive(): LiveData<Result<Unit>> = pauseMeetingLive()

    /** Ends the live on the server, tells the live list and closes the room; a failure is shown and the room stays. */
    fun hostEndLive() {
        val activity = liveContext().findActivity() ?: return
        activity.lifecycleScope.launch {
            runCatching { stopMeeting() }
                .onSuccess { liveContext().endLive() }
                .onFailure { handleError(it) }
        }
    }

    override suspend fun onReady() {
        val scene = liveContext().findComponent(SceneFactory::class)?.sceneProvider?.invoke()
            ?: ErrorToaster.throwError("未找到直播场景")
        liveContext().sceneController?.enterScene(scene)
    }
}
