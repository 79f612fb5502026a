/*
 * Gives callers typed entry points to the "feedback-ui" component; searchUserFeedback passes the
 * user id under KEY_USER_ID for the handler.
 */
package app.feedback2

import component.bridge.callComponent

object FeedbackNavigator {

    const val MODULE_NAME = "feedback-ui"

    const val ACTION_JUMP_MANAGE = "jumpFeedbackManage"

    const val ACTION_SEARCH_USER = "searchUserFeedback"

    const val KEY_USER_ID = "userId"

    fun openFeedbackManage() {
        callComponent(MODULE_NAME, ACTION_JUMP_MANAGE)
    }

    fun searchUserFeedback(userId: String) {
        callComponent(
            MODULE_NAME,
            ACTION_SEARCH_USER,
            mapOf(KEY_USER_ID to userId)
        )
    }
}
