/*
 * Requests the user list screen through this module's jump action.
 */
package app.user.manage

import component.bridge.call

object UserManageRouter {
    const val MODULE_NAME = "user-manage-ui"

    const val ACTION_JUMP_USER_LIST = "jumpUserList"

    fun openUserList() {
        call(MODULE_NAME, ACTION_JUMP_USER_LIST)
    }
}
