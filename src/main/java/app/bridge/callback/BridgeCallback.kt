package app.bridge.callback

import org.json.JSONObject

/**
 * The big-class IM API (v1 and v2 SDK implementations); every method receives handlers for its
 * possible outcomes instead of returning a result.
 */
interface BridgeCallback {

    fun addGroupTextMessageListener(receiveGroupMessage: (message: JSONObject) -> Unit)
    /**
     * Takes separate handlers for a member entering, leaving and this user being kicked.
     */
    fun addGroupEventListener(
        receiveMemberEnterEvent: (String) -> Unit,
        receiveMemberLeaveEvent: (String) -> Unit,
        receiveMemberKickEvent: () -> Unit
    )
    fun logout(suc: () -> Unit)
    fun init(
        sdkId: Int, suc: () -> Unit,
        err: (String) -> Unit
    )
    fun addGroupCustomerMessageListener(
        receiveGroupMessage: (messageType: String, msg: JSONObject) -> Unit
    )
    fun login(
        userId: String, userSign: String, groupId: String,
        suc: () -> Unit,
        err: (String) -> Unit
    )
    fun sendCusMessage(
        userProfile: JSONObject, desc: String, data: JSONObject,
        suc: (JSONObject) -> Unit, err: (String) -> Unit
    )
    fun sendTextMessage(
        userProfile: JSONObject, obj: Any,
        suc: (JSONObject) -> Unit,
        err: (String) -> Unit
    )
    fun addNetStateListener(
        onConnected: () -> Unit,
        onDisconnected: () -> Unit
    )
}
