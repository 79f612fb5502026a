/*
 * Calls the "message-ui" component through the bridge, by name and action, to get its fragment or
 * open a message list. It also posts an event that carries a message type. The name constants must
 * match the strings MessageUiRouter checks, or calls reach no handler.
 */
package app.message.binding

import androidx.fragment.app.Fragment
import component.bridge.callWithCallback
import component.bridge.getResult
import app.ext2.Event
import app.ext2.EventPoster

object MessageNavigator {

    const val MODULE_NAME = "message-ui"
    const val METHOD_GET_FRAGMENT = "getFragment"
    const val METHOD_JUMP_DETAIL_LIST = "jumpDetailList"
    const val REQUEST_CODE_MESSAGE = 4085

    /**
     * The cast is nullable, so a null result gives null, but a non-null result that is not a
     * Fragment throws ClassCastException.
     */
    fun getMessageFragment(): Fragment? {
        return getResult(MODULE_NAME, METHOD_GET_FRAGMENT) as Fragment?
    }

    /**
     * Only types "1" and "3" open a list, each with its own title and its number as msg_group_id;
     * any other value does nothing.
     */
    fun openDetailList(messageType: String) {
        when {
            messageType == "1" -> {
                callWithCallback(
                    MODULE_NAME,
                    METHOD_JUMP_DETAIL_LIST,
                    mapOf(
                        "title" to "产品动态",
                        "msg_group_id" to messageType.toInt()
                    )
                )
            }
            messageType == "3" -> {
                callWithCallback(
                    MODULE_NAME,
                    METHOD_JUMP_DETAIL_LIST,
                    mapOf(
                        "title" to "店铺消息",
                        "msg_group_id" to messageType.toInt()
                    )
                )
            }
        }
    }

    /**
     * Unlike openDetailList, this accepts any numeric type; a non-numeric string makes toInt throw
     * NumberFormatException before anything is posted.
     */
    fun postMessageEvent(messageType: String) {
        EventPoster.post(
            this,
            Event(REQUEST_CODE_MESSAGE, messageType.toInt())
        )
    }
}
