/*
 * Adapts the Tencent IM V2 SDK to the BridgeCallback interface for a single group chat. Calls are
 * meant to follow an order: init connects the SDK, login signs in and then joins the group, the
 * send methods set the sender's profile and then post text or custom JSON to that group, and
 * logout undoes whatever stage was reached. The joined, loggedIn and sdkInitialized flags record
 * that progress and are shared by all these steps, while login stores userId, userSign and groupId
 * for the later calls. Incoming group messages pass through GroupMessageListener, and member
 * changes pass through GroupMemberListener, to the handlers registered here.
 */
package com.valvoza.student.ui.bigclass.im.factory

import app.bridge.callback.BridgeCallback
import app.shop.net.jsonOf
import com.blankj.utilcode.util.Utils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.json.JSONException
import org.json.JSONObject

internal class V2ApiImpl : BridgeCallback {
    /**
     * Set by joinGroup2 on a successful join and cleared by logoutUser. logout reads it to decide
     * whether the group must be quit first.
     */
    private var joined = false
    private var loggedIn = false
    private var sdkInitialized = false

    /**
     * The inner GroupMemberListener reads this each time an event arrives, so a handler set after
     * login still takes effect. While it is null, events are dropped.
     */
    private var memberEnterHandler: ((userId: String) -> Unit)? = null
    private var memberLeaveHandler: ((userId: String) -> Unit)? = null

    /**
     * Lazy, so one instance is created and kept. logoutUser has to remove the same object that
     * login added.
     */
    private val groupMessageListener: GroupMessageListener by lazy {
        GroupMessageListener()
    }

    private val groupEventListener: GroupMemberListener by lazy {
        GroupMemberListener()
    }

    private var userId: String = ""
    private var userSign: String = ""
    /**
     * Stays empty until login stores it. Both send methods return early while it is blank.
     */
    private var groupId: String = ""

    /**
     * The SDK is uninitialised, the flags reset and done called only when logout succeeds. The
     * error callback is the ConnectionListener default, which does nothing, so after a failed
     * logout done never runs and the flags stay set.
     */
    private fun logoutUser(done: () -> Unit) {
        V2TIMManager.getInstance().removeSimpleMsgListener(groupMessageListener)
        V2TIMManager.getInstance().logout(ConnectionListener({
            V2TIMManager.getInstance().unInitSDK()
            joined = false; loggedIn = false; sdkInitialized = false
            done()
        }))
    }

    private fun joinGroup2(suc: () -> Unit, err: (err: String) -> Unit) {
        V2TIMManager.getInstance().joinGroup(groupId, "demo developer", ConnectionListener({
            joined = true
            suc()
        }, { code: Int, message: String ->
            // 错误码 10013 时先退出群组再重新加入
            if (code == 10013) {
                V2TIMManager.getInstance().quitGroup(groupId, ConnectionListener({
                    // The retry reuses the same suc and err, so the caller gets one result from
                    // whichever attempt ends the chain.
                    joinGroup2(suc, err)
                }, { _, message: String ->
                    err(message)
                }))
            } else {
                err(message)
            }
        }))
    }

    override fun addGroupTextMessageListener(receiveGroupMessage: (data: JSONObject) -> Unit) {
        // Replaces any earlier handler. GroupMessageListener calls it with a JSON object built
        // from each incoming group text message.
        groupMessageListener.textMessageHandler = receiveGroupMessage
    }

    override fun addGroupEventListener(
        receiveMemberEnterEvent: (userId: String) -> Unit,
        receiveMemberLeaveEvent: (userId: String) -> Unit,
        receiveMemberKickEvent: () -> Unit
    ) {
        // The handlers are only stored here. login registers the listener that invokes them.
        memberEnterHandler = receiveMemberEnterEvent; memberLeaveHandler = receiveMemberLeaveEvent
    }

    /**
     * Undoes only the furthest step reached: a joined user quits the group and then logs out
     * (whether the quit succeeds or fails), a logged-in user just logs out, and an initialised SDK
     * is just uninitialised. suc is called once that is done, and the steps are then cleared.
     */
    override fun logout(suc: () -> Unit) {
        if (joined) {
            V2TIMManager.getInstance().quitGroup(groupId, ConnectionListener({
                logoutUser(suc)
            }, { _, _ -> logoutUser(suc) }))
        } else if (loggedIn) {
            logoutUser(suc)
        } else {
            if (sdkInitialized) V2TIMManager.getInstance().unInitSDK()
            sdkInitialized = false
            suc()
        }
    }

    override fun init(
        sdkId: Int,
        suc: () -> Unit,
        err: (err: String) -> Unit
    ) {
        val config = V2TIMSDKConfig().also {
            it.logLevel = 4
        }
        // The outcome comes only from this listener: suc on connect success, and err with the
        // SDK's error text on connect failure. The other three events only print.
        V2TIMManager.getInstance().initSDK(
            Utils.getApp().applicationContext,
            sdkId,
            config,
            object : V2TIMSDKListener() {
                // sdkInitialized is set only on a successful connect, so logout skips
                // unInitSDK if the connection never succeeded.
                override fun onConnectSuccess() {
                    sdkInitialized = true;
                    suc()
                }

                override fun onConnectFailed(code: Int, error: String) {
                    err(error)
                }

                override fun onConnecting() {
                    println()
                }

                override fun onUserSigExpired() {
                    println()
                }

                override fun onKickedOffline() {
                    println()
                }
            })
    }

    override fun addGroupCustomerMessageListener(receiveGroupMessage: (ext: String, data: JSONObject) -> Unit) {
        groupMessageListener.customMessageHandler = receiveGroupMessage
    }

    override fun login(
        userId: String,
        userSign: String,
        groupId: String,
        suc: () -> Unit,
        err: (err: String) -> Unit
    ) {
        this.userId = userId
        this.userSign = userSign
        this.groupId = groupId
        // Both listeners are attached on every login. logoutUser later removes only the message
        // listener, so the group listener stays set on the SDK.
        V2TIMManager.getInstance().addSimpleMsgListener(groupMessageListener)
        V2TIMManager.getInstance().setGroupListener(groupEventListener)
        // Joining starts only after login succeeds, and loggedIn is set first. That way
        // logout can still log out if the join then fails.
        V2TIMManager.getInstance().login(userId, userSign, ConnectionListener({
            loggedIn = true;
            joinGroup2(suc, err)
        }, { _, message: String ->
            err(message)
        }))
    }

    override fun sendCusMessage(
        userProfile: JSONObject,
        desc: String,
        data: JSONObject,
        suc: (data: JSONObject) -> Unit,
        err: (err: String) -> Unit
    ) {
//      自定义消息通过房间信息控制发送
        if (groupId.isBlank()) {
            // With no group stored, neither suc nor err is called.
            return
        }
        V2TIMManager.getInstance()
            .setSelfInfo(UserProfile(userProfile), ConnectionListener({
                // For desc "hand" and data {"a":1}, the sent text is
                // {"desc":"hand","data":{"a":1},"ext":"custom-system-message"}. The receiving
                // listener reads desc and data and ignores ext.
                val content = jsonOf(
                    "desc" to desc,
                    "data" to data,
                    "ext" to "custom-system-message"
                ).toString()
                V2TIMManager.getInstance()
                    .sendGroupCustomMessage(
                        content.toByteArray(),
                        groupId,
                        1,
                        object : V2TIMValueCallback<V2TIMMessage> {
                            override fun onSuccess(msg: V2TIMMessage) {
                                // The caller receives only the new message's id, wrapped as
                                // {"msg_id": id}.
                                suc(
                                    jsonOf(
                                        "msg_id" to msg.msgID
                                    )
                                )
                            }

                            override fun onError(code: Int, desc: String) {
                                err(desc)
                            }
                        })
            }, { code: Int, message: String ->
                err(message)
            }))
    }

    override fun addNetStateListener(onConnected: () -> Unit, onDisconnected: () -> Unit) {}

    override fun sendTextMessage(
        userProfile: JSONObject,
        obj: Any,
        suc: (data: JSONObject) -> Unit,
        err: (err: String) -> Unit
    ) {
        // As in sendCusMessage, a blank group ends the call without a callback.
        if (groupId.isBlank()) {
            return
        }
        V2TIMManager.getInstance()
            .setSelfInfo(UserProfile(userProfile), ConnectionListener({
                V2TIMManager.getInstance()
                    .sendGroupTextMessage(obj.toString(), groupId, 1, object : V2TIMValueCallback<V2TIMMessage> {
                        override fun onSuccess(msg: V2TIMMessage) {
                            suc(
                                jsonOf(
                                    "msg_id" to msg.msgID
                                )
                            )
                        }

                        override fun onError(code: Int, desc: String) {
                            err(desc)
                        }
                    })
            }, { code: Int, message: String ->
                err(message)
            }))
    }

    /**
     * Nested rather than inner, so it keeps its own handler fields instead of reading fields of
     * V2ApiImpl.
     */
    private class GroupMessageListener : V2TIMSimpleMsgListener() {
        /**
         * Both handlers must be set through addGroupTextMessageListener and addGroupCustomerMessageListener before
         * messages arrive. Otherwise reading them throws UninitializedPropertyAccessException.
         */
        lateinit var textMessageHandler: (JSONObject) -> Unit
        lateinit var customMessageHandler: (String, JSONObject) -> Unit

        override fun onRecvGroupTextMessage(
            msgID: String,
            groupID: String,
            sender: V2TIMGroupMemberInfo,
            text: String
        ) {
            // Each text message becomes one object with the keys trtcMsgId, userId, faceUrl,
            // nickname and content.
            val data = JSONObject()
            data.apply {
                put("trtcMsgId", msgID)
                put("userId", sender.userID)
                put("faceUrl", sender.faceUrl)
                put("nickname", sender.nickName)
                put("content", text)
            }
            textMessageHandler(data)
        }

        override fun onRecvGroupCustomMessage(
            msgID: String,
            groupID: String,
            sender: V2TIMGroupMemberInfo,
            customData: ByteArray
        ) {
            // A custom message is dropped silently if its bytes do not parse as JSON, if desc is
            // missing or blank, or if data is not a JSON object.
            val data = try {
                JSONObject(String(customData))
            } catch (e: JSONException) {
                return
            }
            // For example, {"data":{"a":1}} with no desc is dropped, while
            // {"desc":"hand","data":{"a":1}} reaches the handler as ("hand", {"a":1}).
            if (data.optString("desc").isNullOrBlank()) {
                return
            }
            val payload = try {
                // optString on a nested object returns its JSON text, so a payload sent by
                // sendCusMessage parses back into an object here.
                JSONObject(data.optString("data"))
            } catch (e: JSONException) {
                return
            }
            customMessageHandler(data.optString("desc"), payload)
        }
    }

    /**
     * Inner so it can read memberEnterHandler and memberLeaveHandler of the enclosing instance at
     * event time.
     */
    inner class GroupMemberListener : V2TIMGroupListener() {
        override fun onMemberEnter(groupID: String, memberList: MutableList<V2TIMGroupMemberInfo>) {
            // Each member of the batch is reported.
            memberList.forEach { memberEnterHandler?.invoke(it.userID) }
        }

        override fun onMemberLeave(groupID: String, member: V2TIMGroupMemberInfo) {
            memberLeaveHandler?.invoke(member.userID)
        }
    }

    private class UserProfile(data: JSONObject) : V2TIMUserFullInfo() {
        init {
            // optString returns an empty string for missing keys. So {"nick":"x"} gives nickName
            // "x" with faceUrl and userID both empty.
            nickName = data.optString("nick")
            faceUrl = data.optString("avatar")
            userID = data.optString("userId")
        }
    }

    /**
     * Turns a V2TIMCallback into two lambdas. The default error callback ignores the error, so
     * callers that pass only a success lambda never hear about failures.
     */
    private class ConnectionListener(
        val successCallback: () -> Unit,
        val errorCallback: (code: Int, desc: String) -> Unit = { _: Int, _: String -> }
    ) : V2TIMCallback {
        override fun onError(code: Int, desc: String) {
            errorCallback(code, desc)
        }

        override fun onSuccess() {
            successCallback()
        }
    }
}
