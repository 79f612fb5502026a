/*
 * Wraps the Tencent IM v1 SDK behind BridgeCallback so that a live class can join one chat group
 * and trade messages in it. The caller must first call init, then login, which stores the user and
 * group ids and logs in before it joins the group. The add* methods store the caller's lambdas in
 * fields, and the SDK listeners installed by login read those fields each time an event arrives.
 * The flags mSdkinit, mUserinit and mGroupinit record how far setup got, and logout uses them to
 * decide where teardown starts. Each send first updates the user's own profile and sends to the
 * group only if that update succeeds. Incoming messages pass through GroupTextMessageListener,
 * which turns them into JSONObject callbacks.
 */
package com.valvoza.student.ui.bigclass.im.factory

import app.log.logErrorTagged
import app.log.logInfoTagged
import app.json.prettyJson
import app.shop.net.appendIfAbsentLazy
import app.shop.net.jsonOf
import app.board.config.BoardConfigKeys
import app.bridge.callback.BridgeCallback
import com.blankj.utilcode.util.Utils
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConnListener
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMGroupTipsType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMUserStatusListener
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import org.json.JSONObject

/**
 * im v1 版本，腾讯云 IM SDK 实现
 *
 * */
class V1ApiImpl : BridgeCallback {

    // 用户登录
    private var mUserID: String = ""
    private var mUserSig: String = ""
    /**
     * Stays empty until login runs. While it is blank, the send methods do nothing and call
     * neither suc nor err.
     */
    private var mGroupID: String = ""
    // 是否已完成首次连接
    private var mFirstConnection = false
    // 是否登录成功
    private var mUserinit = false
    // sdk 是否初始化成功
    private var mSdkinit = false
    // 用户加入群事件回调
    private var mReceiveMemberEnterEvent: ((String) -> Unit)? = null
    // 用户离开事件回调
    private var mReceiveMemberLeaveEvent: ((String) -> Unit)? = null
    // 被踢事件回调
    private var mReceiveMemberKickEvent: (() -> Unit)? = null

    /**
     *  连接成功的回调接口
     * */
    private var mConnectedEvent: (() -> Unit)? = null
    /**
     * Runs on every disconnect, including the first one, whereas the connected callback skips the
     * first connection.
     */
    private var mDisConnectedEvent: (() -> Unit)? = null
    // 是否加入群组成功
    private var mGroupinit = false

    /**
     * One instance is kept for the life of this object. The add* methods set its lambdas, login
     * registers it and userLogout clears and removes it, so after a logout the handlers must be
     * set again.
     */
    private val mGroupTextMessageListener : GroupTextMessageListener by lazy {
        GroupTextMessageListener()
    }

    /**
     * Only when TIMManager.init returns true is mSdkinit set and suc called. logout needs that
     * flag to know it must un-initialise the SDK.
     */
    override fun init(sdkId: Int, suc: () -> Unit, err: (String) -> Unit) {
        val config = TIMSdkConfig(sdkId).enableLogPrint(true).setLogLevel(3)
        if (TIMManager.getInstance().init(Utils.getApp().applicationContext, config)) {
            mSdkinit = true
            suc()
        } else {
            err("im not init success")
        }
    }

    /**
     * Assigning here replaces any earlier handler, so only one custom-message handler is active at
     * a time. The listener looks the handler up for each message, so this can be called before or
     * after login.
     */
    override fun addGroupCustomerMessageListener(receiveGroupMessage: (messageType: String, msg: JSONObject) -> Unit) {
        mGroupTextMessageListener.onReceiveCustomerMessage = receiveGroupMessage
    }

    override fun addGroupTextMessageListener(receiveGroupMessage: (message: JSONObject) -> Unit) {
        mGroupTextMessageListener.onReceiveTextMessage = receiveGroupMessage
    }

    /**
     * The group-tips and user-status listeners set in login read these fields when an event
     * arrives. Events that arrive before this call are dropped.
     */
    override fun addGroupEventListener(receiveMemberEnterEvent: (String) -> Unit, receiveMemberLeaveEvent: (String) -> Unit, receiveMemberKickEvent: () -> Unit) {
        mReceiveMemberEnterEvent = receiveMemberEnterEvent
        mReceiveMemberLeaveEvent = receiveMemberLeaveEvent
        mReceiveMemberKickEvent = receiveMemberKickEvent
    }

    override fun login(
            userId: String,
            userSign: String,
            groupId: String,
            suc: () -> Unit,
            err: (String) -> Unit
    ) {
        // These values must be stored before the login call below, because joinGroup reads
        // mGroupID once login succeeds.
        this.mUserID = userId
        this.mUserSig = userSign
        this.mGroupID = groupId

        val timUserConfig = TIMUserConfig()
        // Only Join and Quit tips reach the caller, each passing the operating user's id. Every
        // other tips type is ignored.
        timUserConfig.setGroupEventListener { timGroupTipsElem ->
            when (timGroupTipsElem.tipsType) {
                //被邀请加入/或加入/主动加入
                TIMGroupTipsType.Join -> {
                    //在此调用群组成员加入回调
                    mReceiveMemberEnterEvent?.invoke(timGroupTipsElem.opUser)
                }
                //退出群
                TIMGroupTipsType.Quit -> {
                    //在此调用群组成员退出回调
                    mReceiveMemberLeaveEvent?.invoke(timGroupTipsElem.opUser)
                }
                else -> {

                }
            }
        }

        timUserConfig.setUserStatusListener(object : TIMUserStatusListener {
            override fun onForceOffline() {

                // Being forced offline is reported as a kick. onUserSigExpired below does nothing
                // at all.
                mReceiveMemberKickEvent?.invoke()
            }

            override fun onUserSigExpired() {}
        })

        timUserConfig.setConnectionListener(object : TIMConnListener {
            override fun onConnected() {

                // The first onConnected after login only sets the flag, and only reconnections
                // fire the callback. For example, the sequence connect, disconnect, connect gives
                // one disconnected callback and one connected callback.
                if (!mFirstConnection) {
                    mFirstConnection = true
                } else {
                    mConnectedEvent?.invoke()
                }
            }

            override fun onDisconnected(code: Int, desc: String) {
                mDisConnectedEvent?.invoke()
            }

            override fun onWifiNeedAuth(desc: String) {}
        })
        // The config must be in place before login so that its listeners are active for the
        // session.
        TIMManager.getInstance().userConfig = timUserConfig
        TIMManager.getInstance().addMessageListener(mGroupTextMessageListener)
        // Only the error description is passed to err; the error code is dropped. The caller's suc
        // runs only after joinGroup succeeds, so a failed join still leaves mUserinit set to true.
        TIMManager.getInstance().login(this.mUserID, this.mUserSig, TimListener({ _, desc -> err(desc) }, {

            mUserinit = true
            joinGroup(suc, err)
        }))
    }

    private fun joinGroup(suc: () -> Unit, err: (String) -> Unit) {
        // A successful join sets mGroupinit, which makes logout quit the group first.
        TIMGroupManager.getInstance().applyJoinGroup(mGroupID, "acme developer", TimListener({ _, desc -> err(desc) }, {
            mGroupinit = true
            suc()
        }))
    }

    /**
     * Maps the caller's profile JSON onto IM profile tags. Because of optString and optInt,
     * missing keys become "" and 0: for example {"nick":"A"} gives nick "A", image "" and role 0.
     */
    private fun getUserProfile(userProfile: JSONObject): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["Tag_Profile_IM_Nick"] = userProfile.optString("nick")
        map["Tag_Profile_IM_Image"] = userProfile.optString("avatar")
        map["Tag_Profile_IM_Role"] = userProfile.optInt("role")
        return map
    }

    /**
     * 网络连接状态回调
     * */
    override fun addNetStateListener(onConnected: () -> Unit, onDisconnected: () -> Unit) {

        // Each call replaces the earlier handlers, and the connected handler only fires from the
        // second connection onward.
        mConnectedEvent = onConnected
        mDisConnectedEvent = onDisconnected
    }

    override fun sendTextMessage(userProfile: JSONObject, obj: Any, suc: (JSONObject) -> Unit, err: (String) -> Unit) {

        mGroupID.takeIf { it.isNotBlank() }?.let { groupId ->

            val fields = getUserProfile(userProfile)
            // If the profile update fails, err gets its description and no message is sent. The
            // text is obj.toString().
            TIMFriendshipManager.getInstance().modifySelfProfile(fields, TimListener(onError = { _, desc -> err(desc) }, onSuccess = {
                val elem = TIMTextElem()
                elem.text = obj.toString()
                val message = TIMMessage()
                message.addElement(elem)
                TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
                        .sendMessage(message, TimValueListener({ suc(JSONObject(userProfile.toString()).put("msg_id", message.msgId)) }, err))
            }))
        }
    }

    override fun sendCusMessage(userProfile: JSONObject, desc: String, data: JSONObject, suc: (JSONObject) -> Unit, err: (String) -> Unit) {

        mGroupID.takeIf { it.isNotBlank() }?.let { groupId ->

            val fields = getUserProfile(userProfile)

            // Inside onError, desc is the SDK's error description and shadows the parameter of the
            // same name. Inside onSuccess, desc is the method's own parameter.
            TIMFriendshipManager.getInstance().modifySelfProfile(fields, TimListener(onError = { _, desc -> err(desc) }, onSuccess = {
                val elem = TIMCustomElem()
                elem.desc = desc
                elem.data = data.toString().toByteArray(Charsets.UTF_8)
                val message = TIMMessage()
                message.addElement(elem)
                TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
                        .sendMessage(message, TimValueListener({ suc(JSONObject(data.toString()).put("msg_id", message.msgId)) }, err))
            }))
        }
    }

    /** A custom group message after the profile update; success reports the sent message's id (msg_id). */
    fun sendCustom(userProfile: JSONObject, desc: String, data: JSONObject, suc: (JSONObject) -> Unit, err: (String) -> Unit) {
        // A blank group id makes this a silent no-op. When the profile update succeeds, control
        // passes to SendCusMessageLambda along with the group id, this instance and all the
        // inputs.
        mGroupID.takeIf { it.isNotBlank() }?.let { groupId ->
            TIMFriendshipManager.getInstance().modifySelfProfile(getUserProfile(userProfile),
                TimListener(onError = { _, error -> err(error) }, onSuccess = SendCusMessageLambda(groupId, this, userProfile, desc, data, suc, err)))
        }
    }

    /**
     * If no flag is set, nothing runs and suc is never called.
     */
    override fun logout(suc: () -> Unit) {

        // Teardown runs in reverse order of setup, starting from the furthest stage reached: quit
        // group, then user logout, then SDK uninit. User logout follows quitting the group whether
        // it succeeds or fails; each later stage starts only from the previous one's onSuccess.
        if (mGroupinit) {
            // A failed quit is only logged by TimListener before user logout goes ahead.
            TIMGroupManager.getInstance().quitGroup(mGroupID, TimListener(onError = { _, _ -> userLogout(suc) }, onSuccess = { userLogout(suc) }))
        }
        else if (mUserinit) {
            userLogout(suc)
        }
        else if (mSdkinit) {
            sdkLogout(suc)
        }
    }

    private fun userLogout(suc: () -> Unit) {
        // release swaps the handlers for no-ops, dropping the listener's references to the
        // caller's lambdas before it is unregistered.
        TIMManager.getInstance().removeMessageListener(mGroupTextMessageListener.apply { release() })
        // If logout fails, only TimListener's log runs. sdkLogout and suc are skipped and the
        // flags stay set.
        TIMManager.getInstance().logout(TimListener(onSuccess = { sdkLogout(suc) }))
    }

    private fun sdkLogout(suc: () -> Unit) {
        // The flags are reset and suc runs only when unInit returns true; otherwise the caller
        // never hears back.
        if (TIMManager.getInstance().unInit()) {
            mSdkinit = false
            mUserinit = false
            mGroupinit = false
            suc()
            // With this reset, the first onConnected of the next session again skips the connected
            // callback.
            mFirstConnection = false
        }
    }

    /**
     * Adapts TIMCallBack to lambdas. Every error is logged with its code and description under the
     * board log tag before it is forwarded. Both lambdas default to no-ops.
     */
    class TimListener(
            val onError: (Int, String) -> Unit = { _, _ -> },
            val onSuccess: () -> Unit = {}
    ) : TIMCallBack {

        override fun onError(code: Int, desc: String) {
            logErrorTagged("LiveIM Error:$code,$desc", BoardConfigKeys.logTag())
            onError.invoke(code, desc)
        }

        override fun onSuccess() {

            onSuccess.invoke()
        }
    }

    /**
     * Drops the sent TIMMessage and the error code. The send methods read msgId from the message
     * they captured instead.
     */
    class TimValueListener(
            val onSuccessCall: () -> Unit,
            val onErrorCall: (String) -> Unit
    ) : TIMValueCallBack<TIMMessage> {
        override fun onSuccess(m: TIMMessage) {

            onSuccessCall()
        }

        override fun onError(code: Int, desc: String) {

            onErrorCall(desc)
        }
    }

    /**
     * Same shape as TimValueListener for a TIMGroupSelfInfo result: the info and the error code
     * are both discarded.
     */
    class TimGroupListener(
            val onSuccessCall: () -> Unit,
            val onErrorCall: (String) -> Unit
    ) : TIMValueCallBack<TIMGroupSelfInfo> {
        override fun onSuccess(self: TIMGroupSelfInfo) {

            onSuccessCall()
        }

        override fun onError(code: Int, desc: String) {

            onErrorCall(desc)
        }
    }

    class GroupTextMessageListener : TIMMessageListener {
        var onReceiveTextMessage: ((message: JSONObject) -> Unit)? = null
        var onReceiveCustomerMessage: ((messageType: String , msg: JSONObject) -> Unit)? = null

        // 描述：避免内存泄漏，回调被销毁时，及时将回调替换为空实现
        fun release() {
            onReceiveTextMessage = {}
            onReceiveCustomerMessage = { _, _ -> }
        }

        /**
         * 收到新消息
         *
         * @param items 收到的新消息
         */
        override fun onNewMessages(items: MutableList<TIMMessage>): Boolean {

            // Drops null messages and messages whose status is Invalid before any element is read.
            val messages = items.filter { message ->
                message != null && message.status() != TIMMessageStatus.Invalid
            }
            messages.forEach { message ->
                elements@ for (i in 0 until message.elementCount) {

                    // Each element of a message is handled on its own, so one message can trigger
                    // several callbacks.
                    val element = message.getElement(i)

                    when(element.type) {
                        TIMElemType.GroupSystem -> {
                            // userData is decoded as UTF-8, and blank content is skipped without
                            // any callback.
                            val content = String((element as TIMGroupSystemElem).userData, Charsets.UTF_8)
                            if (!content.isBlank()) {
                                logInfoTagged(prettyJson(content), "---IM：收到群通知消息")
                                // A parse failure is logged and jsonOf() is used in its place.
                                // Only the four stateType values below produce a callback;
                                // class_over sends a new empty object instead of the parsed one.
                                val jsonObject = runCatching { JSONObject(content) }.onFailure {
                                    logInfoTagged(it.message.toString(), "---IM：收到异常群通知消息")
                                }.getOrDefault(jsonOf())
                                // 群通知按 stateType 转为对应的消息类型码
                                when (jsonObject.optString("stateType")) {
                                    "is_online" -> onReceiveCustomerMessage?.invoke("10000", jsonObject)
                                    "class_over" -> onReceiveCustomerMessage?.invoke("10001", JSONObject())
                                    "platform_user" -> onReceiveCustomerMessage?.invoke("10002", jsonObject)
                                    "assistant_teacher" -> onReceiveCustomerMessage?.invoke("10003", jsonObject)
                                }
                            }
                        }
                        TIMElemType.Text -> {
                            // Builds the payload from the message's metadata, with the element's
                            // text as content.
                            val jsonObject = JSONObject()
                            jsonObject.put("trtcMsgId", message.msgId)
                            jsonObject.put("userId", message.sender)
                            jsonObject.put("faceUrl", message.senderFaceUrl)
                            jsonObject.put("nickname", message.senderNickname)
                            jsonObject.put("content", (element as TIMTextElem).text)
                            logInfoTagged(prettyJson(jsonObject.toString()), "---IM：收到文本消息")
                            onReceiveTextMessage?.invoke(jsonObject)
                        }
                        TIMElemType.Custom -> {
                            val cus = element as TIMCustomElem
                            if (cus.desc.isBlank()) {
                                // Only this element is skipped; remaining elements and messages
                                // in this batch are still handled.
                                continue@elements
                            }
                            // cus.desc must parse as an Int. A non-numeric desc throws inside
                            // runCatching, as does data that is not valid JSON, and both end in
                            // the parse-error log.
                            runCatching {
                                val jsonObject = JSONObject(String(cus.data, Charsets.UTF_8))
                                if (LiveMessageParser.messageTypes.containsKey(cus.desc.toInt())) {
                                    // The sender metadata goes in through appendIfAbsentLazy. The
                                    // desc string is forwarded as the message type.
                                    jsonObject.appendIfAbsentLazy("trtcMsgId") { message.msgId }
                                    jsonObject.appendIfAbsentLazy("sender") { message.sender }
                                    jsonObject.appendIfAbsentLazy("userId") { message.sender }
                                    jsonObject.appendIfAbsentLazy("faceUrl") { message.senderFaceUrl }
                                    jsonObject.appendIfAbsentLazy("nickname") { message.senderNickname }
                                    logInfoTagged(prettyJson(jsonObject.toString()),
                                            "---IM：收到自定义消息类型，${cus.desc}：${LiveMessageParser.messageTypeDescriptions[cus.desc.toInt()]}")
                                    onReceiveCustomerMessage?.invoke(cus.desc, jsonObject)
                                } else {
                                    // Types missing from LiveMessageParser.messageTypes are logged
                                    // only and never forwarded.
                                    logInfoTagged(prettyJson(jsonObject.toString()), "---IM：收到大班课未知自定义消息类型，${cus.desc}")
                                }
                            }.onFailure {
                                logInfoTagged("解析错误", "---IM：自定义消息解析异常")
                            }
                        }
                        else -> {
                            // All other element types are logged by their type name and get no
                            // callback.
                            logInfoTagged("本地无须解析", "---IM：收到${element.type.name}消息类型")
                        }
                    }
                }
            }

            // Returns false for every batch, whatever was handled.
            return false
        }
    }
}
