/*
 * Adapts the callback-based Tencent IM SDK to the suspending IMSdk API. Each outgoing call hands
 * the SDK a ContinuationCallBack or ContinuationValueCallBack, so the coroutine waits until the
 * SDK answers and an SDK error surfaces as a thrown IMSdk.Error. Incoming traffic arrives through
 * two listeners. The message listener keeps only group conversations and forwards each element to
 * the data, text or custom handlers through notifyCallback. The group event listener forwards join
 * and quit tips. login attaches both listeners and logout detaches them, so incoming events are
 * delivered while a session is active.
 */
package com.valvoza.teacher.ui.galmenix.common.im

import android.content.Context
import app.log.logVerbose
import app.shop.net.jsonOf
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMGroupEventListener
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMGroupTipsElem
import com.tencent.imsdk.TIMGroupTipsType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMValueCallBack
import app.json.prettyJson
import com.valvoza.base.json.putPairs
import com.valvoza.base.tools.ext.toJsonString
import com.valvoza.base.tools.json.append
import com.valvoza.base.tools.json.jsonArrayOf
import com.valvoza.merchant.core.AppEnvironment
import java.net.URLEncoder
import kotlin.coroutines.suspendCoroutine

class TimSdk : IMSdk() {
    /**
     * Read once at construction; it turns on SDK log printing in init and the verbose dump of each
     * received message.
     */
    private val isDebug = AppEnvironment.isDebug()
    private val messageListener = object : TIMMessageListener {
        override fun onNewMessages(msgs: List<TIMMessage>?): Boolean {
            // A null batch does nothing, and messages whose conversation is not a group get a null
            // id and are skipped.
            msgs?.forEach { message ->
                val groupId = getGroupId(message)
                if (groupId != null) {
                    resolveMessage(groupId, message)
                }
            }
            return false
        }

        // Walks the elements in order, firing one callback per recognised element and recording
        // each in a JSON array for the debug log, so a message with three text elements fires
        // onGroupTextMessage three times.
        private fun resolveMessage(groupId: String, msg: TIMMessage) {
            val elements = jsonArrayOf()
            for (i in 0 until msg.elementCount) {
                val element = msg.getElement(i)
                // Every record starts with the element type, so an unhandled type, or one whose
                // cast below fails, is still logged with only this field.
                val elementObject = jsonOf("type" to element.type)
                when (element.type) {
                    // userData is decoded as UTF-8 only for the log record; the callback receives
                    // the raw bytes.
                    TIMElemType.GroupSystem -> {
                        (element as? TIMGroupSystemElem)?.let { groupSystemElem ->
                            elementObject.putPairs(
                                "userData" to groupSystemElem.userData.toString(Charsets.UTF_8)
                            )
                            notifyCallback {
                                onGroupDataMessage(
                                    groupId,
                                    groupSystemElem.userData,
                                )
                            }
                        }
                    }

                    TIMElemType.Text -> {
                        (element as? TIMTextElem)?.let { textElem ->
                            elementObject.putPairs(
                                "text" to textElem.text,
                            )
                            notifyCallback {
                                onGroupTextMessage(groupId, textElem.text)
                            }
                        }
                    }

                    // data and ext are decoded and pretty-printed only for logging, with a null
                    // array giving a null entry; the callback gets the raw arrays plus desc.
                    TIMElemType.Custom -> {
                        (element as? TIMCustomElem)?.let { customElem ->
                            elementObject.putPairs(
                                "desc" to customElem.desc,
                            )
                            elementObject.putPairs(
                                "data" to customElem.data.toUtf8String()?.prettyJson(),
                            )
                            elementObject.putPairs(
                                "ext" to customElem.ext.toUtf8String()?.prettyJson(),
                            )
                            notifyCallback {
                                onGroupCustomMessage(
                                    groupId,
                                    customElem.data,
                                    customElem.desc,
                                    customElem.ext
                                )
                            }
                        }
                    }

                    else -> Unit
                }
                elements.append(elementObject)
            }
            // The element records are built for every message, but they are printed only in debug
            // builds.
            if (isDebug) {
                val message = jsonOf(
                    "msgId" to msg.getMsgId(),
                    "elements" to elements,
                )
                logVerbose("TimSdk.onNewMessage: ${message.toString().prettyJson()}")
            }
        }

        // A null array yields null instead of throwing, which is why data and ext need no separate
        // null check.
        private fun ByteArray?.toUtf8String() = this?.let { String(it, Charsets.UTF_8) }
    }
    private val groupEventListener = object : TIMGroupEventListener {
        override fun onGroupTipsEvent(elem: TIMGroupTipsElem?) {
            // A null tips element is dropped.
            elem ?: return
            // Only Join and Quit tips reach the callbacks; all other tip types are ignored.
            when (elem.tipsType) {
                TIMGroupTipsType.Join -> {
                    notifyCallback {
                        onJoinGroup(elem.groupId)
                    }
                }

                TIMGroupTipsType.Quit -> {
                    notifyCallback {
                        onQuitGroup(elem.groupId)
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Nothing here suspends; a false result from TIMManager.init is turned into IMSdk.Error with
     * code -1. Passing the application context keeps the SDK from holding on to an Activity.
     */
    override suspend fun init(context: Context, sdkAppId: Int) {
        val instance = TIMManager.getInstance()
        val timSdkConfig = TIMSdkConfig(
            sdkAppId
        ).enableLogPrint(isDebug)
            .setLogLevel(3)
        if (!instance.init(context.applicationContext, timSdkConfig)) {
            throw IMSdk.Error(-1, "IM初始化失败")
        }
    }

    /**
     * message is sent as the text of the join application; the call returns once the SDK reports
     * the outcome.
     */
    override suspend fun joinGroup(groupId: String, message: String) {
        invokeWithCallback { callBack ->
            TIMGroupManager.getInstance().applyJoinGroup(groupId, message, callBack)
        }
    }

    /**
     * A fresh TIMUserConfig carrying the group event listener is set, and the message listener is
     * added, before login starts, so both are in place when the session begins.
     */
    override suspend fun login(userId: String, userSig: String) {
        invokeWithCallback { callBack ->
            val instance = TIMManager.getInstance()
            val timUserConfig = TIMUserConfig()
            timUserConfig.setGroupEventListener(groupEventListener)
            instance.setUserConfig(timUserConfig)
            instance.addMessageListener(messageListener)
            instance.login(userId, userSig, callBack)
        }
    }

    /**
     * Mirrors login by detaching both listeners before logging out; if no user config was set,
     * only the message listener is removed.
     */
    override suspend fun logout() {
        invokeWithCallback { callBack ->
            val instance = TIMManager.getInstance()
            instance.userConfig?.setGroupEventListener(null)
            instance.removeMessageListener(messageListener)
            instance.logout(callBack)
        }
    }

    override suspend fun quitGroup(groupId: String) {
        invokeWithCallback { callBack ->
            TIMGroupManager.getInstance().quitGroup(groupId, callBack)
        }
    }

    /**
     * unInit is called directly, with no callback to wait for.
     */
    override suspend fun release() {
        TIMManager.getInstance().unInit()
    }

    /**
     * Sends one custom element; null data, description or extension values are set on it
     * unchanged.
     */
    override suspend fun sendGroupCustomMessage(
        groupId: String,
        data: ByteArray?,
        description: String?,
        extension: ByteArray?,
    ) {
        sendGroupMessage(groupId) {
            attachElement(TIMCustomElem()) {
                it.data = data
                it.desc = description
                it.ext = extension
            }
        }
    }

    override suspend fun sendGroupTextMessage(groupId: String, text: String) {
        sendGroupMessage(groupId) {
            attachElement(TIMTextElem()) {
                // The text is first passed through toJsonString and then URL-encoded before it is
                // sent.
                it.text = toJsonString(text).encodeUrl()
            }
        }
    }

    /**
     * The block gets a callback bound to the suspended continuation, so the coroutine resumes only
     * when the SDK calls onSuccess or onError. If the SDK never calls back, the caller stays
     * suspended.
     */
    private suspend inline fun invokeWithCallback(crossinline block: (TIMCallBack) -> Unit) {
        suspendCoroutine<Unit> { continuation ->
            block(ContinuationCallBack(continuation))
        }
    }

    /**
     * Same pattern for calls whose callback yields a TIMMessage.
     */
    private suspend inline fun invokeWithValueCallback(crossinline block: (TIMValueCallBack<TIMMessage>) -> Unit) {
        suspendCoroutine<TIMMessage> { continuation ->
            block(ContinuationValueCallBack(continuation))
        }
    }

    /**
     * A literal plus in the input is already encoded by URLEncoder, so the replace does not touch
     * it: "1+1 x" becomes "1%2B1+x" and then "1%2B1%20x".
     */
    private fun String.encodeUrl() =
        URLEncoder.encode(this, "UTF-8") // 有空格会转换为"+"，需要直接替换掉
            .replace("+", "%20")

    /**
     * For group conversations the peer is the group id; any other conversation type gives null.
     */
    private fun getGroupId(message: TIMMessage): String? {
        when (message.conversation.type) {
            TIMConversationType.Group -> {
                return message.conversation.peer
            }

            else -> Unit
        }
        return null
    }

    /**
     * The message is built and sent inside the suspending block. The TIMMessage returned on
     * success is discarded, so callers learn only whether the send succeeded or threw.
     */
    private suspend fun sendGroupMessage(groupId: String, builder: TIMMessage.() -> Unit) {
        invokeWithValueCallback{ callBack ->
            val message = TIMMessage().also(builder)
            TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
                .sendMessage(message, callBack)
        }
    }

    /**
     * The builder runs before addElement, so the element is fully set when it is attached; with no
     * builder, the default element is added as is.
     */
    private fun <T : TIMElem> TIMMessage.attachElement(elem: T, builder: ((T) -> Unit)? = null) {
        builder?.invoke(elem)
        addElement(elem)
    }
}
