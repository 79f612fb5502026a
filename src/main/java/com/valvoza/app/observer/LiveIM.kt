/*
 * Manages the messaging connection for one live room. init stores the room info, creates a
 * V1ApiImpl and, once its onResponse succeeds, initLiveApi registers handlers and hands the user
 * id, signature and group id to sendMessage. Incoming text is parsed on a background thread and
 * posted to mRecvMessageLiveData. Binary payloads are decoded as UTF-8 and passed to listeners
 * that last as long as a lifecycle owner. Outgoing messages go through invokeJs or requestData,
 * each in a callback form and a suspending form, and observe must be called for onDestroy to log
 * out.
 */
package com.valvoza.app.observer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonPrimitive
import com.valvoza.app.bean.PliveGroupMessage
import com.valvoza.app.bean.PushInfoEntity
import com.valvoza.app.config.contentTypeInt
import com.valvoza.app.factory.ILiveSDK
import com.valvoza.app.factory.V1ApiImpl
import app.live.message.LiveCustomMessage
import com.valvoza.app.im.buildSystemMessageJson
import com.valvoza.base.tools.livedata.LifecycleOwnerDestroyTrigger
import app.log.logStack
import app.ext2.toastText
import app.account.store.AccountManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

class LiveIM : DefaultLifecycleObserver {

    /**
     * Created on first use and shared by every incoming text message.
     */
    private val messageParser by lazy { LiveMessageParser() }
    /**
     * Both stay null until init runs, so any send made before then does nothing.
     */
    private var liveApi: ILiveSDK? = null
    private var roomInfo: PushInfoEntity? = null

    /**
     * Carries no data; observers only learn that the onReady callback fired, and postValue lets it
     * be posted from any thread.
     */
    val mPushVisitCountLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    private fun postPushVisitCount() {
        mPushVisitCountLiveData.postValue(Unit)
    }

    val mRecvMessageLiveData: MutableLiveData<LiveMessageParser.RecvMessage> by lazy { MutableLiveData<LiveMessageParser.RecvMessage>() }

    enum class API {
        V1,
        V2
    }

    /**
     * All three config values must be non-blank. The same check guards both connecting and logout,
     * so logout only runs for a room whose credentials were complete.
     */
    private fun isIMReady(roomInfo: PushInfoEntity) =
        getUserId(roomInfo).isNotBlank()
            && getUserSig(roomInfo).isNotBlank()
            && getGroupId(roomInfo).isNotBlank()

    /**
     * Being a set, adding the same lambda twice keeps a single entry.
     */
    private val groupSystemMessageListeners = mutableSetOf<(String) -> Unit>()

    private fun dispatchGroupSystemMessage(userData: ByteArray) {
        // One runCatching covers both decoding and the loop, so an exception thrown by one
        // listener skips the remaining listeners for that message and is only logged.
        runCatching {
            val s = String(userData, Charsets.UTF_8)
            for (listener in groupSystemMessageListeners) {
                listener.invoke(s)
            }
        }.let {
            it.onFailure {
                it.logStack()
            }
        }
    }

    private fun dispatchGroupTextMessage(text: String) {
        // Parsing runs off the main thread. Each RecvMessage the parser hands back is posted from
        // uiThread, and any parse exception is logged rather than rethrown.
        doAsync {
            try {
                messageParser.parse(text) { recv ->
                    uiThread {
                        mRecvMessageLiveData.postValue(recv)
                    }
                }
            } catch (e: Exception) {
                e.logStack()
            }
        }
    }

    private fun initLiveApi(roomInfo: PushInfoEntity) {
        // With a blank credential no handler is registered, so nothing is received, and only a
        // toast is shown.
        if (isIMReady(roomInfo)) {
            // The handlers and the onReady callback are set before sendMessage is called with the
            // credentials.
            liveApi?.setErrorHandler(::dispatchGroupTextMessage)
            liveApi?.setBinaryHandler(::dispatchGroupSystemMessage)
            liveApi?.onReady { postPushVisitCount() }
            liveApi?.sendMessage(getUserId(roomInfo), getUserSig(roomInfo), getGroupId(roomInfo))
        } else {
            toastText("获取IM信息失败")
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Uses the same readiness test as initLiveApi, so logout only follows an attempted
        // connection.
        if (roomInfo != null && isIMReady(roomInfo!!)) {
            liveApi?.logout()
        }
    }

    fun init(roomInfo: PushInfoEntity) {
        this.roomInfo = roomInfo
        liveApi = V1ApiImpl()
        // sdkAppId is passed to onResponse. On success initLiveApi runs with the same roomInfo,
        // and on failure the two error arguments are ignored and a toast is shown.
        liveApi?.onResponse(
            roomInfo.config.sdkAppId,
            { initLiveApi(roomInfo) },
            {
                _, _ ->
                toastText("初始化IM失败")
            }
        )
    }

    fun observe(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * The listener is removed when lifecycleOwner is destroyed, through
     * LifecycleOwnerDestroyTrigger.
     */
    fun observeGroupSystemMessage(lifecycleOwner: LifecycleOwner, listener: (String) -> Unit) {
        groupSystemMessageListeners.add(listener)
        LifecycleOwnerDestroyTrigger(lifecycleOwner) {
            groupSystemMessageListeners.remove(listener)
        }
    }

    fun sendMessage(
        message: PliveGroupMessage,
        suc: () -> Unit,
        err: (String) -> Unit
    ) {
        liveApi?.invokeJs(
            message,
            suc,
            err
        )
    }

    /**
     * Resumes when suc is called, and throws a RuntimeException carrying the error text when err
     * is called.
     */
    suspend fun sendSystemAction(systemAction: String): Unit = suspendCoroutine { cont ->
        sendSystemAction(
            systemAction,
            suc = { cont.resume(Unit) },
            err = { msg -> cont.resumeWithException(RuntimeException(msg)) }
        )
    }

    suspend fun sendSystemAction(systemAction: String, extras: JSONObject): Unit =
        suspendCoroutine { cont ->
            sendSystemAction(
                systemAction,
                extras,
                suc = { cont.resume(Unit) },
                err = { msg -> cont.resumeWithException(RuntimeException(msg)) }
            )
        }

    fun sendSystemAction(
        systemAction: String,
        suc: () -> Unit,
        err: (String) -> Unit
    ) {
        // buildSystemMessageJson turns the action name into the payload that requestData sends.
        liveApi?.requestData(buildSystemMessageJson(systemAction), suc, err)
    }

    /**
     * extras defaults to null and is passed on to buildSystemMessageJson.
     */
    fun sendSystemAction(
        systemAction: String,
        extras: JSONObject? = null,
        suc: () -> Unit,
        err: (String) -> Unit
    ) {
        liveApi?.requestData(buildSystemMessageJson(systemAction, extras), suc, err)
    }

    suspend fun sendTextMessage(text: String, srcMessage: LiveMessageParser.RecvMessage? = null): LiveCustomMessage =
        suspendCoroutine { cont ->
            sendTextMessage(
                text = text,
                srcMessage = srcMessage,
                suc = { sent -> cont.resume(sent) },
                err = { msg -> cont.resumeWithException(RuntimeException(msg)) }
            )
        }

    /**
     * When roomInfo is null, nothing is sent and neither callback fires.
     */
    fun sendTextMessage(
        text: String,
        srcMessage: LiveMessageParser.RecvMessage? = null,
        suc: ((message: LiveCustomMessage) -> Unit)? = null,
        err: ((errMsg: String) -> Unit)? = null,
    ) {
        roomInfo?.let {
            val customMessage = LiveCustomMessage(
                /* app_id */ it.config.appId,
                /* dst_id */ it.config.userId,
                /* dst_type */ "讲师",
                /* avatar */ AccountManager.getAccountInfo().avatar,
                /* dst_name */ AccountManager.getAccountInfo().nickname,
                /* alive*/ it.config.aliveId,
                /* room*/ it.config.roomId,
                /* content_type */ 1,
                srcType = 0,
                payload = JsonPrimitive(text),
                msgId = "",
                extra = null,
            )
            // Quote fields are copied only when msgType maps to an int through contentTypeInt.
            // Otherwise the text goes out unquoted with srcType 0.
            if (srcMessage != null) {
                val contentTypeInt = srcMessage.msgType.contentTypeInt()
                if (contentTypeInt != null) {
                    customMessage.srcCommentId = srcMessage.commentId
                    customMessage.srcUserId = srcMessage.userId
                    customMessage.srcNickName = srcMessage.nickName
                    customMessage.srcWxAvatar = srcMessage.wxAvatar
                    customMessage.srcMsgContent = srcMessage.content
                    customMessage.srcType = srcMessage.type
                    customMessage.srcContentType = contentTypeInt
                }
            }

            // When liveApi is null, err receives "IM not initialized." instead.
            liveApi?.let {
                it.invokeJs(
                    customMessage,
                    {
                        // suc receives the same customMessage object that was sent, including any
                        // quote fields.
                        suc?.invoke(customMessage)
                    },
                    {
                        err?.invoke(it)
                    }
                )
            } ?: err?.invoke("IM not initialized.")
        }
    }

    /**
     * These config accessors supply isIMReady and initLiveApi.
     */
    private fun getUserId(
        roomInfo: PushInfoEntity
    ) = roomInfo.config.userId

    private fun getUserSig(
        roomInfo: PushInfoEntity
    ) = roomInfo.config.userSig

    private fun getGroupId(
        roomInfo: PushInfoEntity
    ) = roomInfo.config.groupId

}
