package com.valvoza.teacher.ui.galmenix.common.model

import app.galmenix.plugin.context.LiveComponent2
import app.galmenix.plugin.context.LiveContext
import app.live.message3.LiveRoomInfo
import app.live.message3.LiveShareInfo
import com.valvoza.app.bean.PliveShareEntity
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi
import com.valvoza.base.tools.exception.ErrorToaster

/**
 * Loads the room the signed-in teacher is in (the live's room data on the server) as the context's LiveRoomInfo;
 * the room's link goes into the context as its LiveShareInfo.
 */
class RoomInfoLoader : LiveComponent2 {

    suspend fun load(liveContext: LiveContext, query: RoomInfoQuery): LiveRoomInfo {
        val page = GalmeNixApi().getAliveRoom(query.appId, query.aliveId)?.pageData
            ?: ErrorToaster.throwError("获取直播间信息失败")
        return with(page) {
            liveContext.put(LiveShareInfo::class, LiveShareInfo(PliveShareEntity(live_room_url.orEmpty(), title, wxNickname, imgUrl)))
            LiveRoomInfo(
                appId.ifEmpty { query.appId }, aliveId.ifEmpty { query.aliveId }, roomId, title.ifEmpty { query.title },
                imgUrl, null, viewCount, false, aliveShowPrize, wxNickname, wxAvatar, userType, userTitle,
                isCanExceptional == 1, isShow == 1, sdkAppId, userId, userSign, roomId.toLongOrNull() ?: 0L, "",
                groupId, forbidTalk == 1, false, showOnWall == 1, isTakegoods == 1,
                aliveConf.isCouponOn == 1, aliveConf.isCardOn == 1,
            )
        }
    }
}
