/*
 * Defines the live room operation command strings as compile-time constants, so each command's
 * text is written in one place.
 */
package app.live.message3

/**
 * 对应的操作
 */
object LiveRoomCommands {
    const val forbidTalkCommand = "forbidTalk"
    const val cancelAllForbidCommand = "cancelAllForbid"

    const val showOnWallCommand = "showOnWall"
    const val cancelOnWallCommand = "cancelOnWall"

    const val showCanRecordCommand = "showCanRecord"
    const val cancelCanRecordCommand = "cancelCanRecord"

    /**
     * Unlike the groups above, this group is not a single show and cancel pair; it holds four
     * separate commands.
     */
    const val deleteMineMsgCommand = "deleteMineMsg"
    const val deleteUserInfoCommand = "deleteUserInfo"
    const val forbidUserInfoCommand = "forbidUserInfo"
    const val cancelForbidUserCommand = "cancelForbidUser"
}
