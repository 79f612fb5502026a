/*
 * Fixed string keys for live-room actions; most come in pairs where one value turns a state on and
 * a cancel value turns it off.
 */
package app.live.message

object LiveActionTypes {
    const val ACTION_FORBID_TALK = "forbidTalk"
    const val ACTION_CANCEL_ALL_FORBID = "cancelAllForbid"
    const val ACTION_SHOW_ON_WALL = "showOnWall"
    const val ACTION_CANCEL_ON_WALL = "cancelOnWall"
    const val ACTION_SHOW_CAN_RECORD = "showCanRecord"
    const val ACTION_CANCEL_CAN_RECORD = "cancelCanRecord"
    const val ACTION_DELETE_MINE_MSG = "deleteMineMsg"
    const val ACTION_DELETE_USER_INFO = "deleteUserInfo"
    const val ACTION_FORBID_USER_INFO = "forbidUserInfo"
    const val ACTION_CANCEL_FORBID_USER = "cancelForbidUser"
}
