package com.valvoza.teacher.ui.galmenix.common.model

import android.app.Activity

object RoomInfoHelper {
    /** Reads the room from the extras the live list passes ("appId", "aLiveId", "liveTitle", "isQLive"). */
    fun fetchRoomInfo(activity: Activity): RoomInfoQuery = with(activity.intent) {
        RoomInfoQuery(
            getStringExtra("appId").orEmpty(),
            getStringExtra("aLiveId").orEmpty(),
            getStringExtra("liveTitle").orEmpty(),
            getBooleanExtra("isQLive", false),
        )
    }
}
