/*
 * Wraps the Tencent IM V2 SDK behind BridgeCallback so the app can chat in one group. init
 * connects the SDK, login registers the message and group listeners, logs in and joins the group,
 * and the send methods update the sender's profile before posting to that group. Three flags
 * record how far setup got, and logout reads them to undo the steps in reverse. Incoming group
 * messages become JSONObject values handed to callbacks stored by the add*Listener methods. Member
 * enter and leave events go to stored lambdas. The expected call order is init, login, then sends
 * and finally logout.
 */
package com.valvoza.teacher.ui.torvotra.im.factory

import app.json.jsonOrgObjectOf as jsonObjectOf
import app.bridge.callback.BridgeCallback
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
import com.blankj.utilcode.util.Utils
import org.json.JSONObject

class V2ApiImpl : BridgeCallback {

    /**
     * Set by addGroupEventListener and read by GroupEventListener. While null, member events are
     * dropped silently.
     */
    private var mReceiveMemberEnterEvent: ((String) -> Unit)? = null
    private var mReceiveMemberLeaveEvent: ((String) -> Unit)? = null
    /**
     * Stored by logout and run by userLogout after the SDK logout succeeds. It is cleared after
     * being invoked, so each logout call completes at most once.
     */
    private var mLogoutDone: (() -> Unit)? = null

    /**
     * Message listening stops before logout is requested. Uninit, the flag reset and the callback
     * run only in the success lambda. ConnectionListener's default error handler does nothing, so
     * if logout fails, mLogoutDone stays set.
     */
    private fun userLogout() {

        V2TIMManager.getInstance().removeSimpleMsgListener(mGroupTextMessageListener)

        V2TIMManager.getInstance().logout(ConnectionListener({
            V2TIMManager.getInstance().unInitSDK()
            mGroupinit = false; mSdkinit = false; mUserinit = false
            mLogoutDone?.invoke()
            mLogoutDone = null
        }))
    }

    /**
     * The success path sets mGroupinit, which logout uses to decide whether to quit the group.
     * Callers receive the result only from the final attempt.
     */
    private fun joinGroup(onSuccess: () -> Unit, onError: (String) -> Unit) {

        V2TIMManager.getInstance().joinGroup(mGroupID, "demo developer", ConnectionListener({
            mGroupinit = true
            onSuccess()
        }, { code, m ->
            // On error 10013 the group is left and joined again
            if (code == 10013) {
                V2TIMManager.getInstance().quitGroup(mGroupID, ConnectionListener({
                    // The retry passes the same callbacks on, so the caller of login still gets
                    // exactly one suc or err from the final attempt.
                    joinGroup(onSuccess, onError)
                }, { _, msg ->
                    onError(msg)
                }))
            } else {
                onError(m)
            }
        }))
    }

    /**
     * mUserinit is set when the SDK connects, mSdkinit when login succeeds, and mGroupinit when
     * the group join succeeds. All three are reset only by userLogout, apart from the
     * mUserinit-only branch in logout.
     */
    private var mGroupinit = false
    private var mSdkinit = false
    private var mUserinit = false


    /**
     * This goes onto the shared lazy listener, so a later call replaces the earlier callback. It
     * should be set before login, because the lateinit property is read on every text message.
     */
    override fun addGroupTextMessageListener(receiveGroupMessage: (JSONObject) -> Unit) {
        mGroupTextMessageListener.onReceiveTextMessage = receiveGroupMessage
    }

    override fun addGroupEventListener(
        receiveMemberEnterEvent: (String) -> Unit,
        receiveMemberLeaveEvent: (String) -> Unit,
        receiveMemberKickEvent: () -> Unit
    ) {
        // Only enter and leave are stored here.
        mReceiveMemberEnterEvent = receiveMemberEnterEvent
        mReceiveMemberLeaveEvent = receiveMemberLeaveEvent
    }

    override fun logout(suc: () -> Unit) {
        // Tears down from the furthest state reached: quit the group (whether that succeeds or
        // fails), then log out and uninit; or log out and uninit if login succeeded; or only uninit
        // if the SDK connected.
        mLogoutDone = suc
        if (mGroupinit) {
            V2TIMManager.getInstance().quitGroup(mGroupID, ConnectionListener({
                userLogout()
            }, { _, _ -> userLogout() }))
        } else if (mSdkinit) {
            userLogout()
        } else if (mUserinit) {
            // On this branch login never succeeded, so there is no SDK logout to wait for. The SDK
            // is uninitialized directly and mLogoutDone is cleared because userLogout will not
            // run.
            V2TIMManager.getInstance().unInitSDK()
            mUserinit = false
            mLogoutDone = null
            suc()
        } else {
            mLogoutDone = null
            suc()
        }
    }

    /**
     * The SDK reports connection through the listener, not through a return value. Only
     * onConnectSuccess sets mUserinit, and onConnectFailed passes on just the error text, without
     * the code.
     */
    override fun init(sdkId: Int, suc: () -> Unit, err: (String) -> Unit) {
        val v2sdk = V2TIMSDKConfig()

        v2sdk.setLogLevel(4)
        V2TIMManager.getInstance().initSDK(
            Utils.getApp().getApplicationContext(),
            sdkId,
            v2sdk,
            object : V2TIMSDKListener() {
                override fun onConnectSuccess() {
                    mUserinit = true
                    suc()
                }

                override fun onConnectFailed(code: Int, error: String) {
                    err(error)
                }

                override fun onConnecting() {
                    println()
                }

                override fun onKickedOffline() {
                    println()
                }

                override fun onUserSigExpired() {
                    println()
                }

            })
    }

    /**
     * Because it is lazy, login adds and userLogout removes this same instance. The add*Listener
     * methods also configure it, which keeps its callbacks across logout and a later login.
     */
    private val mGroupTextMessageListener by lazy {
        GroupTextMessageListener()
    }

    /**
     * It is an inner class so it can read the outer stored event lambdas.
     */
    private val mGroupEventListener by lazy {
        GroupEventListener()
    }

    override fun addGroupCustomerMessageListener(receiveGroupMessage: (String, JSONObject) -> Unit) {
        mGroupTextMessageListener.onReceiveCustomerMessage = receiveGroupMessage
    }

    override fun addNetStateListener(onConnected: () -> Unit, onDisconnected: () -> Unit) {

    }

    /**
     * These are filled only by login. While mGroupID is blank, both send methods return without
     * calling suc or err.
     */
    private var mUserID = ""
    private var mUserSig = ""
    private var mGroupID = ""

    override fun login(
        userId: String,
        userSign: String,
        groupId: String,
        suc: () -> Unit,
        err: (String) -> Unit
    ) {
        mUserID = userId
        mUserSig = userSign
        mGroupID = groupId

        // Listeners are registered before login, so messages that arrive right after the group
        // join are already handled.
        V2TIMManager.getInstance().addSimpleMsgListener(mGroupTextMessageListener)
        V2TIMManager.getInstance().setGroupListener(mGroupEventListener)

        V2TIMManager.getInstance().login(mUserID, mUserSig, ConnectionListener({
            mSdkinit = true
            joinGroup(suc, err)
        }, { _, m ->
            err(m)
        }))

    }

    /**
     * It copies nick, avatar and userId from the profile JSON. optString gives an empty string for
     * missing keys, so absent fields are sent as empty values.
     */
    class UsrInfo(data: JSONObject) : V2TIMUserFullInfo() {

        init {
            this.setNickName(data.optString("nick"))
            this.setFaceUrl(data.optString("avatar"))
            this.setUserID(data.optString("userId"))
        }
    }

    override fun sendCusMessage(
        userProfile: JSONObject,
        desc: String,
        data: JSONObject,
        suc: (JSONObject) -> Unit,
        err: (String) -> Unit
    ) {

        if (mGroupID.isNotBlank()) {

            // The sender's profile is updated before every send, so receivers see the current nick
            // and avatar. If that update fails, nothing is sent and err gets the message.
            V2TIMManager.getInstance().setSelfInfo(UsrInfo(userProfile), ConnectionListener({
                // For example, desc "quiz" with data {"n":1} is sent as the bytes of
                // {"desc":"quiz","data":{"n":1},"ext":"custom-system-message"}.
                // onRecvGroupCustomMessage reads that same shape back.
                val msg = jsonObjectOf(
                    "desc" to desc,
                    "data" to data,
                    "ext" to "custom-system-message"
                )

                V2TIMManager.getInstance().sendGroupCustomMessage(
                    msg.toString().toByteArray(),
                    mGroupID,
                    1,
                    object : V2TIMValueCallback<V2TIMMessage> {
                        override fun onSuccess(m: V2TIMMessage) {
                            suc(jsonObjectOf("msg_id" to m.msgID))
                        }

                        override fun onError(code: Int, msg: String) {
                            err(msg)
                        }

                    })
            }, { _, m ->
                err(m)
            }))
        }
    }

    override fun sendTextMessage(
        userProfile: JSONObject,
        obj: Any,
        suc: (JSONObject) -> Unit,
        err: (String) -> Unit
    ) {
        if (mGroupID.isNotBlank()) {

            V2TIMManager.getInstance().setSelfInfo(UsrInfo(userProfile), ConnectionListener({

                // obj is sent through toString(), so a JSONObject arrives as its JSON text.
                V2TIMManager.getInstance().sendGroupTextMessage(
                    obj.toString(),
                    mGroupID,
                    1,
                    object : V2TIMValueCallback<V2TIMMessage> {
                        override fun onSuccess(m: V2TIMMessage) {
                            suc(jsonObjectOf("msg_id" to m.msgID))
                        }

                        override fun onError(code: Int, msg: String) {
                            err(msg)
                        }

                    })
            }, { _, m ->
                err(m)
            }))
        }
    }

    class GroupTextMessageListener : V2TIMSimpleMsgListener() {
        lateinit var onReceiveTextMessage: (JSONObject) -> Unit
        lateinit var onReceiveCustomerMessage: (String, JSONObject) -> Unit

        override fun onRecvGroupCustomMessage(
            msgID: String,
            groupID: String,
            sender: V2TIMGroupMemberInfo,
            customData: ByteArray
        ) {
            // The bytes are decoded as UTF-8 and parsed as JSON. A payload that is not valid JSON
            // throws JSONException.
            val cus = JSONObject(String(customData))

            val desc = cus.optString("desc")
            // A message with a blank or missing desc is ignored. optString("data") returns the
            // nested object's text, which is then parsed again. If desc is present but data is
            // missing, JSONObject("") throws.
            if (desc.isNotBlank()) {
                onReceiveCustomerMessage(
                    cus.optString("desc"),
                    JSONObject(cus.optString("data"))
                )
            }
        }


        override fun onRecvGroupTextMessage(
            msgID: String,
            groupID: String,
            sender: V2TIMGroupMemberInfo,
            text: String
        ) {
            // This flattens the SDK message into the shape the bridge expects. For example, msg
            // "m1" from user "u7" with the text "hi" gives
            // {"trtcMsgId":"m1","userId":"u7","faceUrl":…,"nickname":…,"content":"hi"}.
            val data = JSONObject()
            data.put("trtcMsgId", msgID)
            data.put("userId", sender.userID)
            data.put("faceUrl", sender.faceUrl)
            data.put("nickname", sender.nickName)

            data.put("content", text)
            onReceiveTextMessage(data)
        }
    }

    /**
     * It adapts V2TIMCallback to lambdas. The default error handler ignores failures, so callers
     * that pass only suc get no signal on error.
     */
    class ConnectionListener(
        val suc: () -> Unit,
        val err: (Int, String) -> Unit = { code, desc -> }
    ) : V2TIMCallback {
        override fun onError(code: Int, desc: String) {
            err(code, desc)
        }

        override fun onSuccess() {
            suc()
        }
    }

    inner class GroupEventListener : V2TIMGroupListener() {


        override fun onMemberEnter(groupID: String, memberList: MutableList<V2TIMGroupMemberInfo>) {
            // Each entered member is reported separately.
            memberList.forEach {
                mReceiveMemberEnterEvent?.invoke(
                    it.userID
                )
            }
        }

        override fun onMemberLeave(groupID: String, member: V2TIMGroupMemberInfo) {
            mReceiveMemberLeaveEvent?.invoke(
                member.userID
            )
        }
    }
}
