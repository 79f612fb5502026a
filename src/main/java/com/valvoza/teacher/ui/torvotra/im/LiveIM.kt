/*
 * Wraps an IM client for a live room and republishes its events as LiveData for one lifecycle
 * owner. A caller passes an activity to observe(), which registers this object on its lifecycle.
 * onCreate then watches mIMInitLiveData: posting a valid RoomInfo there initialises the SDK,
 * attaches text, custom, member and network listeners, logs in and records that RoomInfo as the
 * current user. Outgoing messages carry a profile built from the recorded user. onDestroy
 * detaches, clears the message listener and logs out unless the user was kicked.
 */
package com.valvoza.teacher.ui.torvotra.im

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.shop.net.jsonOf
import com.valvoza.teacher.ui.torvotra.im.factory.V1ApiImpl
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import app.bigclass.room2.RoomInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

class LiveIM: DefaultLifecycleObserver {

    private lateinit var mLifecycleOwner: LifecycleOwner
    private lateinit var mContext: Context
    private val mLiveApi by lazy { V1ApiImpl() }

    private val mMessageParse by lazy { LiveMessageParser() }

    /**
     * Starts as a default RoomInfo and is replaced only inside the SDK init success callback, so
     * messages sent before that carry its default fields.
     */
    private var mCurIMUser = RoomInfo()

    /**
     * 有成员加入直播间
     */
    val mJoinLiveData by lazy { MutableLiveData<String>() }

    /**
     * 有成员离开直播间
     */
    val mLeaveLiveData by lazy { MutableLiveData<String>() }

    /**
     * 我被踢出房间
     */
    val mKickLiveData by lazy { MutableLiveData<Unit>() }

    /**
     * Set only by the kick event; onDestroy reads it to skip the SDK logout.
     */
    private var isKick = false

    /**
     * im 初始化
     */
    val mIMInitLiveData by lazy { MutableLiveData<RoomInfo>() }

    /**
     * 收到消息
     */
    var mRecvMessageListener: (LiveMessageParser.RecvMessage)-> Unit = {}

    /**
     * Posted when login succeeds; login failures go to mIMInitErrorLiveData, the same place as
     * init failures.
     */
    val mIMLoginSuccessLiveData by lazy { MutableLiveData<Unit>() }
    
    /**
     * im 初始化错误
     */
    val mIMInitErrorLiveData by lazy { MutableLiveData<String>() }

    /**
     * im 网络状态刷新
     */
    val mNetStateLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * im 注销
     */
    val mLogoutLiveData by lazy { MutableLiveData<Unit>() }


    /**
     * Built anew on every send, so it reflects whichever RoomInfo is current at that moment.
     */
    private fun buildUserProfile(): JSONObject {
        return jsonOf(
            "nick" to mCurIMUser.userNickname,
            "avatar" to mCurIMUser.userAvatar,
            "role" to mCurIMUser.role,
            "userId" to mCurIMUser.userId
        )
    }

    /**
     * Suspends until the send finishes: success resumes with null and failure resumes with the
     * error string, so a null result means the message went out.
     */
    suspend fun sendCusMessageAsWait(desc: String, data: JSONObject): String? =
        suspendCancellableCoroutine<String?> { cont ->
            mLiveApi.sendCusMessage(
                buildUserProfile(),
                desc,
                data,
                { cont.resume(null) },
                { cont.resume(it) }
            )
        }
    
    /**
     * Failures are dropped here; use the overload with err to see them.
     */
    fun sendTextMessage(text: String, suc: (JSONObject) -> Unit) {
        mLiveApi.sendTextMessage(buildUserProfile(), text, suc, {})
    }

    fun sendTextMessage(text: String, suc: (JSONObject) -> Unit, err: (String) -> Unit) {
        mLiveApi.sendTextMessage(buildUserProfile(), text, suc, err)
    }

    /**
     * 监听消息回调
     */
    fun setRecvMessageListener(messageListener: (LiveMessageParser.RecvMessage) -> Unit) {
        mRecvMessageListener = messageListener
    }

    /**
     * 自定义消息
     * @param desc 自定义消息 key
     * @param data 自定义消息 value
     */
    fun triggerListener(desc: String, data: JSONObject) {
        // Also called from the SDK custom-message listener, so locally triggered messages reach
        // the same listener as remote ones.
        mMessageParse.parseCusMessage(desc, data) { recv ->
            mRecvMessageListener(recv)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // 初始化 im
        mIMInitLiveData.observe(mLifecycleOwner, Observer<RoomInfo> {
            // An invalid RoomInfo is ignored without posting any error.
            if (it.isValid()) {
                // The user is recorded after the listeners are attached and login is started, not
                // when login succeeds.
                mLiveApi.init(it.sdkId, {
                    // 解析消息回调
                    mLiveApi.addGroupTextMessageListener { data ->
                        mMessageParse.parseMessage(data) { recv ->
                            mRecvMessageListener(recv)
                        }
                    }

                    // 自定义消息回调
                    mLiveApi.addGroupCustomerMessageListener { desc, data ->
                        triggerListener(desc, data)
                    }

                    // 成员数据回调
                    mLiveApi.addGroupEventListener(
                        receiveMemberEnterEvent = {
                            mJoinLiveData.value = it
                        },
                        receiveMemberLeaveEvent = {
                            mLeaveLiveData.value = it
                        },
                        receiveMemberKickEvent = {
                            isKick = true
                            mKickLiveData.value = Unit
                        }
                    )
                    // 网络状态
                    mLiveApi.addNetStateListener({
                        // postValue lets these callbacks run on any thread, while the member
                        // callbacks above set value directly.
                        mNetStateLiveData.postValue(true)
                    }, {
                        mNetStateLiveData.postValue(false)
                    })

                    // 登录 IM
                    mLiveApi.login(it.userId, it.userSig, it.roomId.toString(), {
                        mIMLoginSuccessLiveData.postValue(Unit)
                    }, {
                        mIMInitErrorLiveData.postValue(it)
                    })

                    // 记录当前用户IM 信息
                    mCurIMUser = it
                }, {
                    mIMInitErrorLiveData.postValue(it)
                })
            }
        })
    }

    override fun onPause(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {
        // Removing the observer first stops further lifecycle callbacks; clearing the listener
        // drops any messages that arrive later.
        mLifecycleOwner.lifecycle.removeObserver(this)
        mRecvMessageListener = {}
        // 被踢出房间时不再真正注销
        logout(!isKick)
    }

    /**
     * 注销 IM
     */
    fun logout(realLogout: Boolean = true) {
        // Does nothing until init has recorded a valid user. With realLogout false,
        // mLogoutLiveData fires at once without calling the SDK; otherwise it fires from the SDK
        // logout callback.
        if (mCurIMUser.isValid()) {
            if (realLogout) {
                mLiveApi.logout {
                    mLogoutLiveData.postValue(Unit)
                }
            } else {
                mLogoutLiveData.postValue(Unit)
            }
        }
    }

    fun observe(lifecycleOwner: LifecycleOwner) {
        // The cast throws ClassCastException if the owner is not a Context, such as a Fragment.
        mContext = lifecycleOwner as Context
        mLifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Failures are ignored here; use the four-argument overload to receive them.
     */
    fun sendCusMessage(desc: String, data: JSONObject, suc: (JSONObject) -> Unit) {
        mLiveApi.sendCusMessage(buildUserProfile(), desc, data, suc, {})
    }

    fun sendCusMessage(
        desc: String,
        data: JSONObject,
        suc: (JSONObject) -> Unit,
        err: (String) -> Unit
    ) {
        mLiveApi.sendCusMessage(buildUserProfile(), desc, data, suc, err)
    }

}
