package com.valvoza.teacher.ui.galmenix.pusher.controllers

import app.galmenix.scene.sceneController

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

    override suspend fun onReady() {
        val scene = liveContext().findComponent(SceneFactory::class)?.sceneProvider?.invoke()
            ?: ErrorToaster.throwError("未找到直播场景")
        liveContext().sceneController?.enterScene(scene)
    }
}
