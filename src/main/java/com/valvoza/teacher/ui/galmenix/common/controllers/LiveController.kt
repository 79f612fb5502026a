/*
 * Ends a live session through GalmeNixApi, either directly as a suspend call or wrapped by
 * callAsyncWithRoomInfo, which returns LiveData of the Result.
 */
package com.valvoza.teacher.ui.galmenix.common.controllers

import androidx.lifecycle.LiveData
import app.galmenix.plugin.context.BaseLiveComponent
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi
import com.valvoza.teacher.ui.galmenix.common.callAsyncWithRoomInfo
import app.live.message3.LiveRoomInfo

/**
 * 直播控制器
 */
class LiveController : BaseLiveComponent() {

    private val liveApi by lazy { GalmeNixApi() }


    fun endLive(): LiveData<Result<Unit>> {
        return liveContext.callAsyncWithRoomInfo {
            // The qualified this is needed because inside the lambda this is the LiveRoomInfo,
            // passed on to the suspend overload.
            this@LiveController.endLive(this)
        }
    }


    suspend fun endLive(roomInfo: LiveRoomInfo) {
        this.liveApi.endLive(
            appId = roomInfo.appId,
            aliveId = roomInfo.aliveId,
            roomId = roomInfo.roomId
        )
    }

}
