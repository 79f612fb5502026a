package app.galmenix.plugin.jump

import android.app.Activity
import i.i0.b.i.call.callSync

object MeetingNavigator {
    /**
     * Must stay equal to GalmeNixJumpHandler's name and action strings, or the call is never matched.
     */
    const val COMPONENT_NAME = "XTUI:galmenix-ui"
    const val ACTION_JUMP_MEETING = "jumpLiveRoomMeeting"

    const val KEY_APP_ID = "appId"
    const val KEY_ALIVE_ID = "aliveId"

    /**
     * The two ids travel as params under KEY_APP_ID and KEY_ALIVE_ID.
     */
    fun jumpToMeeting(appId: String, aliveId: String, activity: Activity? = null) {
        callSync(
            componentName = COMPONENT_NAME,
            actionName = ACTION_JUMP_MEETING,
            params = mapOf(KEY_APP_ID to appId, KEY_ALIVE_ID to aliveId),
            fromActivity = activity
        )
    }
}
