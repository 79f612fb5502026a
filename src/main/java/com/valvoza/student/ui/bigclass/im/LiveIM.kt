/*
 * Wraps a group chat SDK for a live class and ties it to a host lifecycle, exposing results
 * through LiveData fields and one message callback. observe() must run first with an owner that is
 * also a Context; it registers this observer, so onCreate starts watching mIMInitLiveData. A
 * RoomInfo posted there that passes isValid() triggers SDK init, then listener registration and
 * login. The send methods build the sender profile from the stored RoomInfo. onDestroy unregisters
 * and logs out, skipping the SDK call after a kick.
 */
package com.valvoza.student.ui.bigclass.im

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.shop.net.jsonOf
import com.valvoza.student.ui.bigclass.im.factory.V1ApiImpl
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import app.bigclass.room.RoomInfo
import com.valvoza.student.ui.bigclass.model.UserInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

class LiveIM : DefaultLifecycleObserver {

    private lateinit var mContext: Context
    /**
     * Set only by the kick callback and read in onDestroy, where true means logout updates
     * LiveData without calling the SDK.
     */
    private var isKick = false

    /**
     * IMSdk聊天 功能实现
     */
    private val mLiveApiLazy = lazy { V1ApiImpl() }
    /**
     * Both are lazy, so the SDK wrapper and parser are built on first use.
     */
    private val mMessageParseLazy = lazy { LiveMessageParser() }

    /*
    IM初始化参数
     */
    private var mIMBean = RoomInfo()

    /**
     *  登录状态livedata
     */
    private val mIMLoginSuccessLiveDataLazy = lazy { MutableLiveData<Unit>() }
    val mIMLoginSuccessLiveData: MutableLiveData<Unit>
        get() = mIMLoginSuccessLiveDataLazy.value

    /*
    用户网络情况，主要是监听是否断网
     */
    private val mNetStateLiveDataLazy = lazy { MutableLiveData<Boolean>() }
    val mNetStateLiveData: MutableLiveData<Boolean>
        get() = mNetStateLiveDataLazy.value

    /*
    登出
     */
    private val mLogoutLiveDataLazy = lazy { MutableLiveData<Unit>() }
    val mLogoutLiveData: MutableLiveData<Unit>
        get() = mLogoutLiveDataLazy.value


    /*
    用户 进入IM群聊
     */
    private val mJoinLiveDataLazy = lazy { MutableLiveData<String>() }
    val mJoinLiveData: MutableLiveData<String>
        get() = mJoinLiveDataLazy.value

    /*
    用户 离开 ---- IM群聊
     */
    private val mLeaveLiveDataLazy = lazy { MutableLiveData<String>() }
    val mLeaveLiveData: MutableLiveData<String>
        get() = mLeaveLiveDataLazy.value

    /**
     * 用户被踢后的回调
     */
    private val mKickLiveDataLazy = lazy { MutableLiveData<Unit>() }
    val mKickLiveData: MutableLiveData<Unit>
        get() = mKickLiveDataLazy.value

    /*
    获取baseData ---- im_id
     */
    private val mIMInitLiveDataLazy = lazy { MutableLiveData<RoomInfo>() }
    val mIMInitLiveData: MutableLiveData<RoomInfo>
        get() = mIMInitLiveDataLazy.value

    /*
    初始化失败
     */
    private val mIMInitErrorLiveDataLazy = lazy { MutableLiveData<String>() }
    val mIMInitErrorLiveData: MutableLiveData<String>
        get() = mIMInitErrorLiveDataLazy.value

    /*
    监听收到的消息。
     */
    var mRecvMessageListener: (LiveMessageParser.RecvMessage) -> Unit = {}
    /**
     * Replaces rather than adds, so only one receiver gets parsed messages; onDestroy resets it to
     * a no-op.
     */
    fun setRecvMessageListener(messageListener: (LiveMessageParser.RecvMessage) -> Unit) {
        mRecvMessageListener = messageListener
    }

    override fun onCreate(owner: LifecycleOwner) {
        // mLifecycleOwner is assigned in observe() before addObserver, and onCreate is only
        // reached through that registration, so the lateinit is set by now.
        mIMInitLiveData.observe(mLifecycleOwner, object : Observer<RoomInfo> {
            override fun onChanged(t: RoomInfo) {
                // A RoomInfo that fails isValid() is dropped silently: nothing is posted to the
                // error LiveData.
                t.takeIf { it.isValid() }?.run {
                    // Message listeners, room callbacks and login are registered only after
                    // init succeeds; its failure goes to mIMInitErrorLiveData instead.
                    mLiveApi.init(SdkId, {
                        // Text and custom messages each go through their own parser method, but
                        // both end up in the same mRecvMessageListener.
                        mLiveApi.addGroupTextMessageListener {
                            // 文本消息解析
                            mMessageParse.parseMessage(it) { msg ->
                                mRecvMessageListener(msg)
                            }
                        }

                        mLiveApi.addGroupCustomerMessageListener { desc, data ->
                            // 自定义消息解析
                            mMessageParse.parseCusMessage(desc, data) { msg ->
                                mRecvMessageListener(msg)
                            }
                        }


                        mLiveApi.addGroupEventListener({
                            // 添加进入房间监听
                            mJoinLiveData.value = it
                        }, {
                            // 添加离开房间监听
                            mLeaveLiveData.value = it
                        }, {
                            // The flag is set before mKickLiveData emits, so an observer that
                            // closes the page makes onDestroy see true and skip the SDK logout.
                            isKick = true
                            mKickLiveData.value = Unit
                        })

                        // 网络监听
                        mLiveApi.addNetStateListener({
                            // postValue can be called from any thread. The join, leave and kick
                            // handlers above assign value directly, which LiveData allows only on
                            // the main thread.
                            mNetStateLiveData.postValue(true)
                        }, {
                            mNetStateLiveData.postValue(false)
                        })


                        // 登陆聊天室
                        mLiveApi.login(userId, UserSig, roomId.toString(), {
                            mIMLoginSuccessLiveData.postValue(Unit)
                        }, {
                            mIMInitErrorLiveData.postValue(it)
                        })

                        // mIMBean is stored only after init succeeds. Until then logout() returns
                        // early, and sent messages carry the profile of a default RoomInfo.
                        mIMBean = t
                    }, {
                        mIMInitErrorLiveData.postValue(it)
                    })
                }
            }
        })

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    private val mLiveApi: V1ApiImpl
        get() = mLiveApiLazy.value

    private val mMessageParse: LiveMessageParser
        get() = mMessageParseLazy.value

    private lateinit var mLifecycleOwner: LifecycleOwner

    fun observe(lifecycleOwner: LifecycleOwner) {
        // The cast throws ClassCastException if the owner is not also a Context, for example a
        // Fragment.
        mContext = lifecycleOwner as Context
        mLifecycleOwner = lifecycleOwner
        // 添加生命周期监听，关注onDestroy
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Detaching here stops further lifecycle callbacks reaching this instance after
        // destruction.
        mLifecycleOwner.lifecycle.removeObserver(this)
        mRecvMessageListener = {}
        // 在页面销毁的时候，如果没有被踢，真正取消登录，否则，只更新livedata
        logout(!isKick)
    }

    /**
     * @param realLogout 是否真正取消登录 false 只更新livedata
     */
    fun logout(realLogout: Boolean = true) {
        // If init never succeeded, mIMBean is still the default, nothing is posted and the SDK is
        // not touched.
        if (!mIMBean.isValid()) return
        if (realLogout) {
            // On a real logout, mLogoutLiveData emits only after the SDK confirms, while the other
            // branch emits at once.
            mLiveApi.logout {
                mLogoutLiveData.postValue(Unit)
            }
        } else {
            mLogoutLiveData.postValue(Unit)
        }
    }

    /**
     * 获取当前用户信息
     */
    private val mCurIMUserProfile: JSONObject
        get() = jsonOf(
                "nick" to mIMBean.UserNickname,
                "avatar" to mIMBean.UserAvatar,
                "role" to mIMBean.role,
                "userId" to mIMBean.userId
        )

    /**
     * 发送文本消息
     */
    fun sendTextMessage(text: String, suc: (JSONObject) -> Unit) {
        // This overload passes an empty error lambda, so send failures are ignored.
        mLiveApi.sendTextMessage(mCurIMUserProfile, text, suc, {})
    }

    fun sendTextMessage(text: String, suc: (JSONObject) -> Unit, err: (String) -> Unit) {
        mLiveApi.sendTextMessage(mCurIMUserProfile, text, suc, err)
    }

    /**
     * 发送自定义消息
     */
    fun sendCusMessage(desc: String, data: JSONObject, suc: (JSONObject) -> Unit) {
        // As with text, this overload discards errors; the four-argument version exposes them.
        mLiveApi.sendCustom(mCurIMUserProfile, desc, data, suc, {})
    }

    fun sendCusMessage(desc: String, data: JSONObject, suc: (JSONObject) -> Unit, err: (String) -> Unit) {
        mLiveApi.sendCustom(mCurIMUserProfile, desc, data, suc, err)
    }

    /**
     * Adapts a no-argument success callback by ignoring the returned JSONObject. Errors are
     * dropped through the three-argument sendCusMessage.
     */
    fun sendCustomMessage(desc: String, data: JSONObject, suc: () -> Unit) = sendCusMessage(desc, data) { suc() }

    /**
     * 发送自定义消息
     */
    suspend fun sendCusMessageAsWait(desc: String, data: JSONObject): String? = suspendCancellableCoroutine<String?> { continuation ->
        mLiveApi.sendCustom(mCurIMUserProfile, desc, data, {
            // Success resumes with null and failure with the error string, so callers test for
            // null. Cancelling the coroutine does not stop the SDK send, and a resume that arrives
            // after cancellation is ignored.
            continuation.resume(null)
        }, {
            continuation.resume(it)
        })
    }
}
