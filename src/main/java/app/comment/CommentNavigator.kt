/*
 * Gives callers typed entry points to the "comment-ui" component, sending the action name and, for
 * user search, the user name under KEY_USER_NAME.
 */
package app.comment

import component.bridge.callComponent

object CommentNavigator {

    const val MODULE_NAME = "comment-ui"

    const val ACTION_JUMP_MANAGE = "jumpCommentManage"

    const val ACTION_SEARCH_USER = "searchUserComment"

    const val KEY_USER_NAME = "userName"

    fun openCommentManage() {
        callComponent(MODULE_NAME, ACTION_JUMP_MANAGE)
    }

    fun searchUserComment(userName: String) {
        callComponent(
            MODULE_NAME,
            ACTION_SEARCH_USER,
            mapOf(KEY_USER_NAME to userName)
        )
    }
}
