/*
 * Wraps the 1.x TIM SDK behind BridgeCallback so that a live class can join one group chat, send
 * messages to it and receive them. Callers run init, then login, which logs the user in and joins
 * the stored group before reporting success; logout takes the same steps back in reverse. Mutable
 * fields record how far that sequence has gone, so logout starts at the right step, and they hold
 * the callbacks that the SDK listeners read when events arrive. One GroupTextMessageListener turns
 * incoming elements into JSONObjects and passes them to the registered text or custom-message
 * callbacks.
 */
package com.valvoza.teacher.ui.torvotra.im.factory

import app.bridge.callback.BridgeCallback
import app.log.logErrorTagged
import app.log.logInfoTagged
import app.shop.net.appendIfAbsentLazy
import app.shop.net.emptyJson
import com.blankj.utilcode.util.Utils
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConnListener
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMGroupEventListener
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMGroupTipsElem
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
import app.json.prettyJson
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import live.board.constants.BigClassConstants
import org.json.JSONObject

/**
 * 1.0 版本的 imsdk 的接口实现
 */
class V1ApiImpl : BridgeCallback {

    /* 群组id*/
    private var groupId = ""
    /**
     * Stored by login but never read by the code here; only groupId is used later, by the join,
     * quit and send paths.
     */
    private var userId = ""
    private var userSig = ""
    private var sdkInitialized = false
    /**
     * Read inside the connection listener built in login at event time, so addNetStateListener
     * still works when it is called after login.
     */
    private var connectedCallback: (() -> Unit)? = null
    private var disconnectedCallback: (() -> Unit)? = null
    private var connectedOnce = false // 首次连接回调不转发，只记录标识

    // 群成员状去的自定义回调
    private var onMemberEnter: ((String) -> Unit)? = null
    /**
     * These event callbacks are read when each SDK event fires, so registering them after login
     * still takes effect; while one is null its event is dropped.
     */
    private var onMemberLeave: ((String) -> Unit)? = null
    private var onMemberKick: (() -> Unit)? = null

    /**
     * loggedIn, groupJoined and sdkInitialized choose where logout begins, and uninitSdk clears
     * all three after a successful unInit.
     */
    private var loggedIn = false
    private var groupJoined = false

    /**
     * One lazily created instance, so login adds and logoutUser removes the same listener object.
     */
    @get:JvmName("groupTextMessageListenerValue")
    private val groupTextMessageListener: GroupTextMessageListener by lazy {
        GroupTextMessageListener()
    }

    /**
     * Maps caller profile JSON to the SDK profile tag keys; optString and optInt give "" and 0 for
     * missing keys, so a profile like {"nick":"A"} also sends an empty avatar and role 0.
     */
    private fun toProfileMap(profile: JSONObject): HashMap<String, Any> {
        return hashMapOf(
            "Tag_Profile_IM_Nick" to profile.optString("nick"),
            "Tag_Profile_IM_Image" to profile.optString("avatar"),
            "Tag_Profile_IM_Role" to profile.optInt("role"),
        )
    }

    /**
     * 加入群组的辅助函数
     */
    private fun joinGroupInternal(onJoined: () -> Unit, onError: (String) -> Unit) {
        // Sets groupJoined only on success, before onJoined runs; a failure passes just the
        // description on, and the error code is logged by TimListener.
        TIMGroupManager.getInstance().applyJoinGroup(
            groupId,
            "Examplesoft developer",
            TimListener(
                onError = { _, desc -> onError(desc) },
                onSuccess = {
                    groupJoined = true
                    onJoined()
                },
            ),
        )
    }

    /**
     * If unInit returns false, no flag is reset and onDone is not called.
     */
    private fun uninitSdk(onDone: () -> Unit) {
        val success = TIMManager.getInstance().unInit()
        if (success) {
            sdkInitialized = false
            loggedIn = false
            groupJoined = false
            // connectedOnce is reset only after onDone, so the next login again swallows its first
            // onConnected.
            onDone()
            // 重置首次连接标识
            connectedOnce = false
        }
    }

    /**
     * Releases the listener callbacks and removes the listener before the SDK logout, so no
     * message reaches the caller during teardown; if the SDK logout fails, only the error is
     * logged and unInit does not run.
     */
    private fun logoutUser(onDone: () -> Unit) {
        // 移除群聊监听器
        TIMManager.getInstance()
            .removeMessageListener(
                groupTextMessageListener.also {
                    // release swaps both callbacks for no-op lambdas rather than null, so a late
                    // delivery to this instance does nothing.
                    it.release()
                },
            )
        // 用户登出
        TIMManager.getInstance().logout(TimListener(onSuccess = { uninitSdk(onDone) }))
    }

    /**
     * Replaces any earlier text callback; there is only one slot.
     */
    override fun addGroupTextMessageListener(receiveGroupMessage: (JSONObject) -> Unit) {
        getGroupTextMessageListener().onReceiveTextMessage = receiveGroupMessage
    }

    /**
     * Each call overwrites all three callbacks together.
     */
    override fun addGroupEventListener(
        receiveMemberEnterEvent: (String) -> Unit,
        receiveMemberLeaveEvent: (String) -> Unit,
        receiveMemberKickEvent: () -> Unit,
    ) {
        onMemberEnter = receiveMemberEnterEvent
        onMemberLeave = receiveMemberLeaveEvent
        onMemberKick = receiveMemberKickEvent
    }

    /**
     * Starts from the furthest step reached: quit the group, then log out, then uninit. A failed
     * quit still goes on to logoutUser, so a joined session is always taken down.
     */
    override fun logout(suc: () -> Unit) {
        if (groupJoined) {
            // 退出群聊
            TIMGroupManager.getInstance()
                .quitGroup(groupId, TimListener(onError = { _, _ -> logoutUser(suc) }, onSuccess = { logoutUser(suc) }))
        } else if (loggedIn) {
            // 登出
            logoutUser(suc)
        } else if (sdkInitialized) {
            // 反初始化
            uninitSdk(suc)
        }
    }

    /**
     * Must run before login; it sets sdkInitialized only when TIMManager.init returns true,
     * otherwise err gets a fixed message.
     */
    override fun init(
        sdkId: Int,
        suc: () -> Unit,
        err: (String) -> Unit,
    ) {
        // Turns SDK log printing on at the given level; sdkId is the application id passed to
        // TIMSdkConfig.
        val config = TIMSdkConfig(sdkId)
            .enableLogPrint(true)
            .setLogLevel(3)

        val success = TIMManager
            .getInstance()
            .init(Utils.getApp().applicationContext, config)

        if (success) {
            sdkInitialized = true
            suc()
        } else {
            err("im not init success")
        }
    }

    /**
     * Shares the listener with the text path; this slot also gets the fixed event ids built from
     * group system notices.
     */
    override fun addGroupCustomerMessageListener(receiveGroupMessage: (eventId: String, JSONObject) -> Unit) {
        getGroupTextMessageListener().onReceiveCustomerMessage = receiveGroupMessage
    }

    /**
     * Stores the identity and group, installs listeners, then logs in; suc runs only after both
     * login and group join succeed, and err gets the description from whichever step fails.
     */
    override fun login(
        userId: String,
        userSign: String,
        groupId: String,
        suc: () -> Unit,
        err: (String) -> Unit,
    ) {
        this@V1ApiImpl.userId = userId
        userSig = userSign
        this@V1ApiImpl.groupId = groupId

        // 设置用户配置
        val config = TIMUserConfig().apply {
            // Of the group tips, only Join and Quit are forwarded, with the acting user's id.
            setGroupEventListener(object : TIMGroupEventListener {
                override fun onGroupTipsEvent(timGroupTipsElem: TIMGroupTipsElem) {
                    when (timGroupTipsElem.tipsType) {
                        TIMGroupTipsType.Join -> {
                            // 进群提醒
                            onMemberEnter?.invoke(timGroupTipsElem.opUser)
                        }

                        TIMGroupTipsType.Quit -> {
                            // 退群提醒
                            onMemberLeave?.invoke(timGroupTipsElem.opUser)
                        }

                        else -> Unit
                    }
                }
            })
            // A forced offline is reported through the kick callback; an expired signature is not
            // forwarded.
            setUserStatusListener(object : TIMUserStatusListener {
                override fun onForceOffline() {
                    onMemberKick?.invoke()
                }

                override fun onUserSigExpired() {
                }
            })
            // Example: connect, drop, reconnect calls disconnectedCallback once and
            // connectedCallback once, because the first onConnected only sets connectedOnce.
            setConnectionListener(object : TIMConnListener {
                override fun onConnected() {
                    if (connectedOnce) {
                        connectedCallback?.invoke()
                    } else {
                        connectedOnce = true
                    }
                }

                override fun onDisconnected(code: Int, desc: String) {
                    disconnectedCallback?.invoke()
                }

                override fun onWifiNeedAuth(desc: String) {
                }
            })
        }
        // The user config has to be set before login so that these listeners cover the new
        // session.
        TIMManager.getInstance().setUserConfig(config)

        // 新增群聊消息的监听器
        TIMManager.getInstance().addMessageListener(getGroupTextMessageListener())

        // 登录
        TIMManager
            .getInstance()
            .login(
                userId,
                userSign,
                TimListener(
                    onError = { _, desc -> err(desc) },
                    onSuccess = {
                        loggedIn = true
                        joinGroupInternal(suc, err)
                    },
                ),
            )
    }

    /**
     * Does nothing while groupId is blank. It first updates the sender's profile and builds and
     * sends the message only after that succeeds, so a profile error stops the send.
     */
    override fun sendCusMessage(
        userProfile: JSONObject,
        desc: String,
        data: JSONObject,
        suc: (JSONObject) -> Unit,
        err: (String) -> Unit,
    ) {
        groupId.takeIf { it.isNotBlank() }
            ?.let { groupId ->
                TIMFriendshipManager
                    .getInstance()
                    .modifySelfProfile(
                        toProfileMap(userProfile),
                        TimListener(
                            onError = { _, error -> err(error) },
                            onSuccess = {
                                val message = TIMMessage().apply {
                                    // The payload travels as the UTF-8 bytes of data's JSON text,
                                    // with desc as the element's type marker.
                                    addElement(
                                        TIMCustomElem().apply {
                                            this.desc = desc
                                            // On send success suc gets a copy: data {"a":1} yields
                                            // {"a":1,"msg_id":<id>}, and the caller's data object
                                            // is left unchanged.
                                            this.data = data.toString().toByteArray()
                                        },
                                    )
                                }
                                TIMManager.getInstance()
                                    .getConversation(TIMConversationType.Group, groupId)
                                    .sendMessage(
                                        message,
                                        MessageCallback(
                                            onSuccessCall = { suc(JSONObject(data.toString()).put("msg_id", message.msgId)) },
                                            onErrorCall = err,
                                        ),
                                    )
                            },
                        ),
                    )
            }
    }

    /**
     * 文本消息
     */
    override fun sendTextMessage(
        userProfile: JSONObject,
        obj: Any,
        suc: (JSONObject) -> Unit,
        err: (String) -> Unit,
    ) {
        // Same profile-then-send order as sendCusMessage and the same silent return for a blank
        // groupId.
        groupId.takeIf { it.isNotBlank() }
            ?.let { groupId ->
                TIMFriendshipManager
                    .getInstance()
                    .modifySelfProfile(
                        toProfileMap(userProfile),
                        TimListener(
                            onError = { _, error -> err(error) },
                            onSuccess = {
                                val message = TIMMessage().apply {
                                    addElement(
                                        TIMTextElem().apply {
                                            // Any object is sent as its toString(); suc gets
                                            // {"content": obj, "msg_id": id} with the original
                                            // obj, not the string.
                                            text = obj.toString()
                                        },
                                    )
                                }
                                TIMManager.getInstance()
                                    .getConversation(TIMConversationType.Group, groupId)
                                    .sendMessage(
                                        message,
                                        MessageCallback(
                                            onSuccessCall = { suc(JSONObject().put("content", obj).put("msg_id", message.msgId)) },
                                            onErrorCall = err,
                                        ),
                                    )
                            },
                        ),
                    )
            }
    }

    /**
     * Overwrites both callbacks; each is read when the connection event happens.
     */
    override fun addNetStateListener(onConnected: () -> Unit, onDisconnected: () -> Unit) {
        connectedCallback = onConnected
        disconnectedCallback = onDisconnected
    }

    /**
     * Exists so code outside the class reaches the lazy listener through a method.
     */
    private fun getGroupTextMessageListener(): GroupTextMessageListener {
        return groupTextMessageListener
    }

    /**
     * 群消息监听器
     */
    class GroupTextMessageListener : TIMMessageListener {

        /**
         * Both callbacks are null until registered; while null the parsed message is only logged.
         */
        var onReceiveTextMessage: ((JSONObject) -> Unit)? = null
        var onReceiveCustomerMessage: ((String, JSONObject) -> Unit)? = null

        fun release() {
            onReceiveTextMessage = {}
            onReceiveCustomerMessage = { _, _ -> }
        }

        override fun onNewMessages(items: MutableList<TIMMessage>): Boolean {
            // Messages with Invalid status are skipped, and every element of each remaining
            // message is handled on its own.
            items.filter { it != null && it.status() != TIMMessageStatus.Invalid }
                .forEach {
                    for (i in 0 until it.elementCount) {
                        when (val ele = it.getElement(i)) {
                            is TIMCustomElem -> {
                                // A custom element with a blank desc is skipped without parsing.
                                if (ele.desc.isNotBlank()) {
                                    // Any throw inside this block, whether from invalid JSON or a
                                    // desc that is not an integer such as "abc" failing toInt, is
                                    // caught and logged as a parse error, and that element is not
                                    // forwarded.
                                    runCatching {
                                        val jsonObj = JSONObject(String(ele.data))
                                        // Only desc values that are keys in
                                        // LiveMessageParser.messageTypes are forwarded; the others
                                        // are only logged.
                                        if (LiveMessageParser.messageTypes.containsKey(ele.desc.toInt())) {
                                            // 消息体统一补齐默认字段
                                            jsonObj.appendIfAbsentLazy("trtcMsgId") { it.msgId }
                                            // Each default value comes from the enclosing
                                            // TIMMessage it, not from the element; sender fills
                                            // both sender and userId.
                                            jsonObj.appendIfAbsentLazy("sender") { it.sender }
                                            jsonObj.appendIfAbsentLazy("userId") { it.sender }
                                            jsonObj.appendIfAbsentLazy("faceUrl") { it.senderFaceUrl }
                                            jsonObj.appendIfAbsentLazy("nickname") { it.senderNickname }

                                            logInfoTagged(
                                                jsonObj.toString().prettyJson(),
                                                "---IM：收到自定义消息类型，${ele.desc}：${LiveMessageParser.messageTypeDescriptions[ele.desc.toInt()]}",
                                            )

                                            // The event id passed on is desc as it stands, still a
                                            // string.
                                            onReceiveCustomerMessage?.invoke(ele.desc, jsonObj)
                                        } else {
                                            logInfoTagged(
                                                jsonObj.toString().prettyJson(),
                                                "---IM：收到大班课未知自定义消息类型，${ele.desc}",
                                            )
                                        }
                                    }.getOrElse {
                                        logInfoTagged("解析错误", "---IM：自定义消息解析异常")
                                    }
                                } else {
                                    // Moves on to the next element of the same message.
                                    continue
                                }
                            }

                            is TIMGroupSystemElem -> {
                                // The notice body is the element's userData bytes read as text; a
                                // blank body is skipped.
                                val jsonStr = String(ele.userData)
                                if (jsonStr.isBlank()) {
                                    continue
                                }

                                logInfoTagged(
                                    jsonStr.prettyJson(),
                                    "---IM：收到群通知消息",
                                )

                                // A body that does not parse is logged and replaced by
                                // emptyJson(), which then goes through the stateType match.
                                val jsonObj = runCatching {
                                    JSONObject(jsonStr)
                                }.getOrElse {
                                    logInfoTagged(
                                        it.message.toString(),
                                        "---IM：收到异常群通知消息",
                                    )
                                    emptyJson()
                                }

                                // Each known stateType is sent on as a fixed string event id; any
                                // other value, including a missing one, forwards nothing.
                                when (jsonObj.optString("stateType")) {
                                    "is_online" -> {
                                        onReceiveCustomerMessage?.invoke(
                                            "10000",
                                            jsonObj,
                                        )
                                    }

                                    "class_over" -> {
                                        // class_over forwards a new empty JSONObject instead of
                                        // the parsed body.
                                        onReceiveCustomerMessage?.invoke(
                                            "10001",
                                            JSONObject(),
                                        )
                                    }

                                    "platform_user" -> {
                                        onReceiveCustomerMessage?.invoke(
                                            "10002",
                                            jsonObj,
                                        )
                                    }

                                    "assistant_teacher" -> {
                                        onReceiveCustomerMessage?.invoke(
                                            "10003",
                                            jsonObj,
                                        )
                                    }

                                    "delay_tips" -> {
                                        onReceiveCustomerMessage?.invoke(
                                            "10004",
                                            jsonObj,
                                        )
                                    }

                                    "teacher" -> {
                                        onReceiveCustomerMessage?.invoke(
                                            "10005",
                                            jsonObj,
                                        )
                                    }
                                }
                            }

                            is TIMTextElem -> {
                                // Plain text is rebuilt as a fresh object with five keys taken
                                // from the message and the element.
                                val result = JSONObject().apply {
                                    put("trtcMsgId", it.msgId) // 使用 msgId 标示消息
                                    put("userId", it.sender)
                                    put("faceUrl", it.senderFaceUrl)
                                    put("nickname", it.senderNickname)
                                    put("content", ele.text)
                                }

                                logInfoTagged(
                                    result.toString().prettyJson(),
                                    "---IM：收到文本消息",
                                )

                                onReceiveTextMessage?.invoke(result)
                            }

                            else -> logInfoTagged(
                                "本地无须解析",
                                "---IM：收到${ele.type.name}消息类型",
                            )
                        }
                    }
                }

            // Returns false for every batch, whatever happened to its elements.
            return false
        }
    }

    /**
     * Adapts a send result to two lambdas; the sent message and the error code are dropped, and
     * only the description is passed on.
     */
    class MessageCallback(
        val onSuccessCall: () -> Unit,
        val onErrorCall: (String) -> Unit,
    ) : TIMValueCallBack<TIMMessage> {
        override fun onSuccess(m: TIMMessage) {
            onSuccessCall()
        }

        override fun onError(code: Int, desc: String) {
            onErrorCall(desc)
        }
    }

    /**
     * Same adapter shape for group self-info results; the info object and the code are ignored.
     */
    class GroupSelfInfoCallback(
        val onSuccessCall: () -> Unit,
        val onErrorCall: (String) -> Unit,
    ) : TIMValueCallBack<TIMGroupSelfInfo> {
        override fun onSuccess(self: TIMGroupSelfInfo) {
            onSuccessCall()
        }

        override fun onError(code: Int, desc: String) {
            onErrorCall(desc)
        }
    }

    /**
     * Both handlers default to no-ops, so callers give only what they need.
     */
    class TimListener(
        val onError: (Int, String) -> Unit = { _, _ -> },
        val onSuccess: () -> Unit = {},
    ) : TIMCallBack {
        override fun onError(code: Int, desc: String) {
            // Every failure is logged with its code under the shared error tag before the handler
            // runs, even when the handler is the default no-op.
            logErrorTagged("LiveIM Error:$code,$desc", BigClassConstants.errorTag)
            this.onError.invoke(code, desc)
        }

        override fun onSuccess() {
            this.onSuccess.invoke()
        }
    }
}
