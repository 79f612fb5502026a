package com.valvoza.teacher.ui.galmenix.api

import android.app.Activity
import app.galmenix.plugin.jump.MeetingNavigator
import com.valvoza.app.ui.GalmeNixRoomLandscapeActivity
import com.valvoza.app.ui.GalmeNixRoomPortraitActivity
import org.jetbrains.anko.startActivity

/** Opens a teacher's live room by its kind, as the live list does (the title and QLive flag are the room's to load). */
object TeacherLiveNavigator {
    /** An enterprise live is a portrait one. */
    fun enterEnterpriseLive(appId: String, aliveId: String, activity: Activity) = enterDorneTra(appId, aliveId, activity)

    fun enterRoundTableLive(appId: String, aliveId: String, activity: Activity) =
        MeetingNavigator.jumpToMeeting(appId, aliveId, activity)

    fun enterLandscapeLive(appId: String, aliveId: String, activity: Activity) =
        activity.startActivity<GalmeNixRoomLandscapeActivity>("appId" to appId, "aLiveId" to aliveId)

    fun enterDorneTra(appId: String, aliveId: String, activity: Activity) =
        activity.startActivity<GalmeNixRoomPortraitActivity>("appId" to appId, "aLiveId" to aliveId)
}
