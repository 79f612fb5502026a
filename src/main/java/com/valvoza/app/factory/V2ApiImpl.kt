/*
 * Wraps the V2 instant-messaging SDK so the app can sit in one chat group, hear when members join,
 * and exchange text there. Callers set the join and text handlers, call init, then login, which
 * stores the user, signature and group and attaches the two listeners. The inner listeners pass
 * SDK events to whichever handlers are stored at that moment. sendTextMessage posts JSON to the
 * stored group, and logout undoes login and clears the handlers. OnCallback and OnMessageCallback
 * turn SDK callbacks into optional lambdas.
 */
package com.valvoza.app.factory

import app.context.AppContext
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.json.toJson
import org.jetbrains.anko.doAsync

@Deprecated("V2需要H5 SDK 同步升级至V2 才可使用")
internal class V2ApiImpl {
    private var mUserID = ""
    private var mUserSig = ""
    /**
     * All three stay empty until login. While mGroupID is blank, sendTextMessage fails at once
     * without calling the SDK.
     */
    private var mGroupID = ""

    /**
     * There is only one handler slot of each kind. Setting a handler again replaces the old one,
     * and logout sets both to null.
     */
    private var onReceiveJoinMessage: (() -> Unit)? = null
    private var onReceiveTextMessage: ((String) -> Unit)? = null

    /**
     * The listeners are lazy singletons, so logout removes the same instance that login added.
     */
    private val groupEventListener by lazy { GroupEventListener() }
    private val messageListener by lazy { MessageListener() }

    /**
     * A handler set after login still takes effect, because the listeners read this field each
     * time an event arrives.
     */
    fun addGroupJoinMessageListener(receiveMemberEnterEvent: () -> Unit) {
        onReceiveJoinMessage = receiveMemberEnterEvent
    }

    fun addGroupTextMessageListener(receiveGroupMessage: (text: String) -> Unit) {
        onReceiveTextMessage = receiveGroupMessage
    }

    fun init(sdkId: Int,
             onSuccess: (() -> Unit)?,
             onFailure: ((code: Int, msg: String?) -> Unit)?) {
        // SDK setup runs on a background thread. The connect-success or connect-failure callback
        // fires later, when the connection result is known.
        doAsync {
            val config = V2TIMSDKConfig()
            config.logLevel = V2TIMSDKConfig.V2TIM_LOG_INFO
            V2TIMManager.getInstance().initSDK(AppContext.context, sdkId, config, object : V2TIMSDKListener() {
                override fun onConnectFailed(code: Int, error: String) {
                    onFailure?.invoke(code, error)
                }

                override fun onConnectSuccess() {
                    onSuccess?.invoke()
                }

                // Connecting, kicked-offline and expired-signature events are ignored, so none of
                // them reaches the caller.
                override fun onConnecting() {
                }
                override fun onKickedOffline() {
                }
                override fun onUserSigExpired() {
                }
            })
        }

    }

    /**
     * The IDs are stored first, because the success callback and later sends and logout read them
     * from these fields.
     */
    fun login(userId: String, userSign: String, groupId: String,
              onFailure: ((code: Int, msg: String?) -> Unit)? = null) {
        this.mUserID = userId
        this.mUserSig = userSign
        this.mGroupID = groupId

        val timManager = V2TIMManager.getInstance()

        // The listeners are attached before login, so they are in place by the time the group is
        // joined.
        timManager.addSimpleMsgListener(messageListener)
        timManager.setGroupListener(groupEventListener)

        // The group is joined only after login succeeds; a login or join error goes to onFailure.
        timManager.login(mUserID, mUserSig, OnCallback (
            onFailure = onFailure,
            onSuccess = {
                timManager.joinGroup(this.mGroupID, "example developer", OnCallback(onFailure))
            }
        ))
    }

    fun logout() {
        val timManager = V2TIMManager.getInstance()
        // Teardown runs in order: quit group, drop listeners and handlers, log out, then
        // uninitialise the SDK. The later steps run whether quitGroup succeeds or fails.
        val afterQuit = {
            timManager.removeSimpleMsgListener(messageListener)
            timManager.setGroupListener(null)
            onReceiveJoinMessage = null
            onReceiveTextMessage = null
            timManager.logout(OnCallback( onSuccess = {
                timManager.unInitSDK()
            }))
        }
        // The group to quit comes from the last login. If login never ran, the ID is empty.
        timManager.quitGroup(mGroupID, OnCallback(
            onFailure = { _, _ -> afterQuit() },
            onSuccess = afterQuit
        ))
    }

    /**
     * content is serialised with toJson before sending. The sent message passed to success is
     * dropped.
     */
    fun sendTextMessage(content: Any, suc: () -> Unit, err: (String) -> Unit) {
        val groupId = mGroupID
        if (groupId.isBlank()) {
            err("empty groupId")
            return
        }
        // A failure with a null description reaches err as an empty string.
        V2TIMManager.getInstance().sendGroupTextMessage(content.toJson(), groupId, 1, OnMessageCallback(
            onSuccess = {
                suc()
            },
            onFailure = { _: Int, m: String? ->
                err(m ?: "")
            }
        ))
    }


    //统一封装 V2回调
    class OnCallback(val onFailure: ((code: Int, desc: String?) -> Unit)? = null, val onSuccess: (() -> Unit)? = null) : V2TIMCallback {
        override fun onError(code: Int, desc: String?) {
            onFailure?.invoke(code, desc)
        }

        override fun onSuccess() {
            onSuccess?.invoke()
        }
    }
    /**
     * This works like OnCallback, but success also receives the message the SDK returns.
     */
    class OnMessageCallback(val onFailure: ((code: Int, desc: String?) -> Unit)? = null, val onSuccess: ((msg: V2TIMMessage?) -> Unit)? = null) : V2TIMValueCallback<V2TIMMessage>{
        override fun onSuccess(message: V2TIMMessage?) {
            onSuccess?.invoke(message)
        }

        override fun onError(code: Int, desc: String?) {
            onFailure?.invoke(code, desc)
        }
    }


    //群事件回调
    inner class GroupEventListener : V2TIMGroupListener() {
        /**
         * The group ID and member list are ignored, so the handler fires once per event, however
         * many members entered.
         */
        override fun onMemberEnter(groupID: String?, memberList: MutableList<V2TIMGroupMemberInfo>?) {
            onReceiveJoinMessage?.invoke()
        }
    }

    //消息回调
    inner class MessageListener : V2TIMSimpleMsgListener() {
        override fun onRecvGroupTextMessage(msgID: String?, sender: String?, info: V2TIMGroupMemberInfo?, text: String?) {
            // A null text is passed on as an empty string, and the sender is not reported.
            onReceiveTextMessage?.invoke(text ?: "")
        }

        /**
         * Custom byte messages are received but dropped.
         */
        override fun onRecvGroupCustomMessage(msgID: String?, sender: String?, info: V2TIMGroupMemberInfo?, bs: ByteArray?) {
        }
    }
}
