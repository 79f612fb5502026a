/*
 * Wraps the Tencent IM SDK V2 singleton behind the suspend API of IMSdk and passes incoming group
 * events on through notifyCallback. Three private helpers turn the SDK's callback calls into
 * suspend calls: each resumes on success or throws an Error carrying the SDK's code and
 * description. init connects under a 30-second timeout. login registers the group and message
 * listeners before signing in, and logout removes them before signing out. release cancels any
 * pending init timeout and uninitializes the SDK. Received group text and custom messages are
 * forwarded, and in debug builds they are also logged as pretty-printed JSON.
 */
package com.valvoza.teacher.ui.galmenix.common.im

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.log.logVerbose
import app.log.logVerboseTagged
import app.json.jsonOrgObjectOf as jsonObjectOf
import app.json.prettyJson
import app.json.putPairs
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.valvoza.merchant.core.AppEnvironment
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class TimSdkV2 : IMSdk() {

    private companion object {
        const val TAG = "TimSdkV2"
    }

    private val debugEnabled = AppEnvironment.isDebuggable()

    // Guards the init continuation so that it is resumed only once (connect result or timeout).
    private val consumed = AtomicBoolean(false)

    /**
     * Created lazily on the main looper. Its only posted task in this class is the init timeout,
     * so clearing all its callbacks cancels that timeout.
     */
    private val handlerDelegate = lazy { Handler(Looper.getMainLooper()) }

    private val handler: Handler
        get() = handlerDelegate.value

    override suspend fun init(
        context: Context,
        sdkAppId: Int,
    ) = suspendCoroutine<Unit> {
        // Reset so that each init call can be resumed again after an earlier attempt has consumed
        // the flag.
        consumed.set(false)
        val config = V2TIMSDKConfig()
        config.logLevel = 4
        V2TIMManager.getInstance().initSDK(context, sdkAppId, config, object : V2TIMSDKListener() {

            override fun onConnecting() {
                logVerboseTagged("onConnecting", TAG)
                // No op.
            }

            override fun onConnectSuccess() {
                logVerboseTagged("onConnectSuccess", TAG)
                // Cancels the pending timeout so it cannot fire after the connection result has
                // arrived.
                handler.removeCallbacksAndMessages(null)
                // Only the first of success, failure or timeout resumes the continuation. Later
                // arrivals are dropped, because resuming a continuation twice throws
                // IllegalStateException.
                if (consumed.compareAndSet(false, true)) {
                    it.resume(Unit)
                }
            }

            override fun onConnectFailed(
                code: Int,
                msg: String?,
            ) {
                logVerboseTagged("onConnectFailed. code=$code, msg=$msg", TAG)
                handler.removeCallbacksAndMessages(null)
                if (consumed.compareAndSet(false, true)) {
                    it.resumeWithException(Error(code, msg))
                }
            }

            override fun onKickedOffline() {
                logVerboseTagged("onKickedOffline", TAG)
                // No op.
            }

            override fun onUserSigExpired() {
                logVerboseTagged("onUserSigExpired", TAG)
                // No op.
            }

            override fun onSelfInfoUpdated(info: V2TIMUserFullInfo?) {
                logVerboseTagged("onSelfInfoUpdated. info=$info", TAG)
                // No op.
            }
        })
        // Fails init if neither connect callback has won the flag within 30 seconds. For example,
        // if no connect result arrives, at 30_000 ms the SDK is uninitialized and init throws an
        // Error with code -100.
        handler.postDelayed({
            if (consumed.compareAndSet(false, true)) {
                try {
                    // Any failure while uninitializing is swallowed so that the caller still gets
                    // the timeout error.
                    V2TIMManager.getInstance().unInitSDK()
                } catch (e: Throwable) {
                    // ignored
                }
                it.resumeWithException(Error(-100, "IM初始化超"))
            }
        }, 30_000)
    }

    override suspend fun release() {
        // Cancels a pending init timeout first, so it cannot later uninitialize the SDK or resume
        // an abandoned continuation.
        handler.removeCallbacksAndMessages(null)
        V2TIMManager.getInstance().unInitSDK()
    }

    override suspend fun login(
        userId: String,
        userSig: String,
    ) = invokeWithCallback {
        V2TIMManager.getInstance().run {
            // Listeners are attached before login so that group events and messages for this
            // session reach the callbacks. Each login installs a fresh GroupListener instance.
            setGroupListener(GroupListener())
            V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMessageListener)
            login(userId, userSig, it)
        }
    }

    override suspend fun logout() = invokeWithCallback {
        V2TIMManager.getInstance().run {
            // Detaches both listeners before signing out, so no events are forwarded while the
            // logout is still in progress.
            setGroupListener(null)
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(advancedMessageListener)
            logout(it)
        }
    }

    override suspend fun joinGroup(groupId: String, message: String) = invokeWithCallback {
        V2TIMManager.getInstance().joinGroup(groupId, message, it)
    }

    override suspend fun quitGroup(groupId: String) = invokeWithCallback {
        V2TIMManager.getInstance().quitGroup(groupId, it)
    }

    override suspend fun sendGroupTextMessage(groupId: String, text: String) = invokeWithValueCallback {
        V2TIMManager.getInstance().sendGroupTextMessage(text, groupId, 1, it)
    }

    override suspend fun sendGroupCustomMessage(
        groupId: String,
        data: ByteArray?,
        description: String?,
        extension: ByteArray?,
    ) = invokeWithSendCallback {
        val messageManager = V2TIMManager.getMessageManager()
        val message = messageManager.createCustomMessage(data, description, extension)
        // The receiver argument is null and groupId is set, so the message is addressed to the
        // group and not to a single user.
        messageManager.sendMessage(
            message,
            null,
            groupId,
            1,
            false,
            null,
            it,
        )
    }

    /**
     * Suspends until the SDK reports onSuccess (returns Unit) or onError (throws Error(code,
     * desc)).
     */
    private suspend fun invokeWithCallback(block: (V2TIMCallback) -> Unit) = suspendCoroutine<Unit> {
        block(object : V2TIMCallback {
            override fun onSuccess() {
                it.resume(Unit)
            }

            override fun onError(code: Int, desc: String?) {
                it.resumeWithException(Error(code, desc))
            }
        })
    }

    /**
     * The sent message passed to onSuccess only resumes the coroutine and is discarded, so callers
     * get Unit. Progress reports are ignored.
     */
    private suspend fun invokeWithSendCallback(block: (V2TIMSendCallback<V2TIMMessage>) -> Unit) {
        suspendCoroutine<V2TIMMessage> {
            block(object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage) {
                    it.resume(message)
                }

                override fun onError(code: Int, desc: String?) {
                    it.resumeWithException(Error(code, desc))
                }

                override fun onProgress(progress: Int) {
                    // No op.
                }
            })
        }
    }

    /**
     * Works like invokeWithSendCallback for SDK calls that take a value callback, and likewise
     * discards the returned message.
     */
    private suspend fun invokeWithValueCallback(block: (V2TIMValueCallback<V2TIMMessage>) -> Unit) {
        suspendCoroutine<V2TIMMessage> {
            block(object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage) {
                    it.resume(message)
                }

                override fun onError(code: Int, desc: String?) {
                    it.resumeWithException(Error(code, desc))
                }
            })
        }
    }

    /**
     * Handles only group messages: null messages and messages without a group ID are dropped
     * before anything is forwarded or logged.
     */
    private val advancedMessageListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            if (msg == null) {
                return
            }
            val groupId = msg.groupID
            if (groupId == null) {
                return
            }
            // elem is built only for the debug log. Callbacks receive the raw SDK values instead.
            val elem = jsonObjectOf(
                "type" to msg.elemType,
            )
            when (msg.elemType) {
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                    val textElem = msg.textElem
                    elem.putPairs(
                        "text" to textElem.text,
                    )
                    notifyCallback { onGroupTextMessage(groupId, textElem.text) }
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                    val customElem = msg.customElem
                    // Custom payloads are decoded as UTF-8 and pretty-printed only for logging. A
                    // null data or extension array becomes a null entry.
                    elem.putPairs(
                        "description" to customElem.description,
                        "data" to customElem.data.decodeUtf8()?.prettyJson(),
                        "extension" to customElem.extension.decodeUtf8()?.prettyJson(),
                    )
                    notifyCallback {
                        onGroupCustomMessage(
                            groupId,
                            customElem.data,
                            customElem.description,
                            customElem.extension,
                        )
                    }
                }
            }
            // Element types other than text and custom reach this point without any callback, so
            // in debug builds they are logged with only their type.
            if (debugEnabled) {
                val logMsg = jsonObjectOf(
                    "msgId" to msg.msgID,
                    "elem" to elem,
                ).toString()
                logVerbose("$TAG.onNewMessage: ${logMsg.prettyJson()}")
            }
        }
    }

    /**
     * Null-safe, so an absent byte array yields null instead of throwing.
     */
    private fun ByteArray?.decodeUtf8(): String? = this?.toString(Charsets.UTF_8)

    inner class GroupListener : V2TIMGroupListener() {

        // Reports a join for the group whenever the SDK signals member entry. The member list is
        // not examined, and null group IDs are ignored.
        override fun onMemberEnter(groupID: String?, memberList: MutableList<V2TIMGroupMemberInfo>?) {
            if (groupID == null) {
                return
            }
            notifyCallback { onJoinGroup(groupID) }
        }

        // Reports a quit for any leaving member without checking who left, and ignores null group
        // IDs.
        override fun onMemberLeave(groupID: String?, member: V2TIMGroupMemberInfo?) {
            if (groupID == null) {
                return
            }
            notifyCallback { onQuitGroup(groupID) }
        }

        override fun onReceiveRESTCustomData(groupID: String?, customData: ByteArray?) {
            super.onReceiveRESTCustomData(groupID, customData)
            groupID ?: return
            // customData may be null and is forwarded unchanged.
            notifyCallback { onGroupDataMessage(groupID, customData) }
        }
    }
}
