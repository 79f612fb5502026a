package com.valvoza.teacher.ui.galmenix.common.args

import android.app.Activity
import app.galmenix.plugin.jump.MeetingNavigator
import app.live.message3.LiveRoomSpec

/** The room a live screen opens, from the appId/aliveId extras its navigator sends. */
fun Activity.resolve(): LiveRoomSpec = LiveRoomSpec(
    intent.getStringExtra(MeetingNavigator.KEY_APP_ID).orEmpty(),
    intent.getStringExtra(MeetingNavigator.KEY_ALIVE_ID).orEmpty()
)
