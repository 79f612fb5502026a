/*
 * Routes message-UI requests through the component bridge by component name and action strings,
 * and posts a result event tagged with requestCode for the callers that wait on it.
 */
package com.valvoza.merchant.ui.message

import androidx.fragment.app.Fragment
import component.bridge.callAsync
import i.i0.b.i.call.callForValue
import app.ext2.Event
import app.ext2.EventPoster

object MessageUIApi {
    const val COMPONENT_NAME = "message-ui"
    const val ACTION_GET_FRAGMENT = "getFragment"
    const val ACTION_JUMP_MESSAGE_ACTIVITY = "jumpMessageActivity"
    const val ACTION_JUMP_DETAIL_LIST = "jumpDetailList"

    const val requestCode = 0xFF5

    /**
     * The as Fragment? cast passes null through but throws if the bridge returns something that is
     * not a Fragment.
     */
    fun getFragment() = callForValue(COMPONENT_NAME, ACTION_GET_FRAGMENT) as Fragment?

    fun jumpMessageActivity() {
        callAsync(COMPONENT_NAME, ACTION_JUMP_MESSAGE_ACTIVITY) { _, _ -> }
    }

    /**
     * Only types "1" and "3" open the detail list, sending msg_group_id 1 or 3; any other value
     * does nothing.
     */
    fun jumpDetailList(messageType: String) {
        if (messageType == "1") {
            callAsync(
                COMPONENT_NAME,
                ACTION_JUMP_DETAIL_LIST,
                mapOf("title" to "", "msg_group_id" to messageType.toInt())
            )
        } else if (messageType == "3") {
            callAsync(
                COMPONENT_NAME,
                ACTION_JUMP_DETAIL_LIST,
                mapOf("title" to "", "msg_group_id" to messageType.toInt())
            )
        }
    }

    fun jumpForResult(messageType: String) {
        // messageType must be numeric, because toInt throws NumberFormatException otherwise.
        EventPoster.post(this, Event(requestCode, messageType.toInt()))
    }
}
