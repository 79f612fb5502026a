/*
 * Sends custom IM messages through a LiveIM for camera and microphone permission changes, and a
 * rise-up notice carrying the current user's id and name. bind must run first: it sets the
 * lateinit owner and LiveIM that every other method reads, and it registers the controller so
 * onDestroy can detach it. The camera and microphone methods each attach an observer to the
 * presenter's notify-user-info LiveData. On each successful emission the item is edited,
 * serialized and sent, and the send callback updates the presenter's matching permission state.
 */
package com.valvoza.student.ui.bigclass.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.json.toJson
import com.valvoza.base.ui.base.BaseActivity
import app.json.jsonOrgObjectOf as jsonObjectOf
import com.valvoza.teacher.ui.torvotra.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.student.ui.bigclass.im.bean.NotifyUserInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * 大直播直播间统一IM发送消息控制器
 *
 */
class LiveIMSendMessageController: DefaultLifecycleObserver {
    /**
     * Set only by bind, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mLifecycleOwner: LifecycleOwner
    private lateinit var mLiveIM: LiveIM
    private var lifecycleScope: CoroutineScope? = null

    /**
     * 共享同一个VM
     */
    private val presenter by lazy {
        // Resolved on first use from the owner cast to BaseActivity, so bind must be given a
        // BaseActivity or this access throws ClassCastException.
        ViewModelProvider(mLifecycleOwner as BaseActivity)[LivePresenter::class.java]
    }

    private var riseUpCallback: (() -> Unit)? = null

    /**
     * Fetched on every read, so sendRiseUp sends the user info current at send time.
     */
    private val userModel: NotifyUserInfo.Item
        get() = LivePresenter.getUserInfo()

    /**
     * onCreate方法前调用bind方法
     */
    fun bind(lifecycleOwner: LifecycleOwner, liveIM: LiveIM) {
        lifecycleOwner.lifecycle.addObserver(this)
        mLifecycleOwner = lifecycleOwner
        mLiveIM = liveIM
        lifecycleScope = lifecycleOwner.lifecycleScope
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        //移除生命周期
        owner.lifecycle.removeObserver(this)
        riseUpCallback = null
    }

    /**
     * 监听摄像头开关开关
     */
    fun observeCameraAuth(isForce: Boolean) {
        // Each call registers another observer, and every later successful emission is edited and
        // sent again.
        presenter.getNotifyUserInfo().observe(mLifecycleOwner) { classInfoResult ->
            classInfoResult.getOrNull()?.let { classInfo ->
                classInfo.userInfo.apply {
                    // isForce true writes 0 to both the user field and flag, then passes false to
                    // updateCameraAuth; false writes 1 and passes true.
                    this.isForbidCamera = if (isForce) 0 else 1
                }
                classInfo.stateType = "is_forbid_camera"
                classInfo.flag = if (isForce) 0 else 1
                val requestStr = classInfo.toJson()
                // The item is serialized to a string and reparsed because sendCusMessage takes an
                // org.json JSONObject.
                val json = JSONObject(requestStr)
                mLiveIM.sendCusMessage(LiveMessageParser.getCameraAuthType().toString(), json) {
                    presenter.updateCameraAuth(!isForce)
                }
            }
        }
    }

    /**
     * 监听麦克风开关
     */
    fun observeMicAuth(isForce: Boolean) {
        // Same flow as observeCameraAuth, applied to the microphone field and state type.
        presenter.getNotifyUserInfo().observe(mLifecycleOwner) { classInfoResult ->
            classInfoResult.getOrNull()?.let { classInfo ->
                classInfo.userInfo.apply {
                    this.isForbidMicrophone = if (isForce) 0 else 1
                }
                classInfo.stateType = "is_forbid_microphone"
                classInfo.flag = if (isForce) 0 else 1
                val requestStr = classInfo.toJson()
                val json = JSONObject(requestStr)
                mLiveIM.sendCusMessage(LiveMessageParser.getMicAuthType().toString(), json) {
                    presenter.updateMicAuth(!isForce)
                }
            }
        }
    }

    fun sendRiseUp(suc: () -> Unit) {
        mLiveIM.sendCusMessage(
            LiveMessageParser.getRiseUpType().toString(),
            jsonObjectOf(
                "userId" to userModel.userId,
                "userName" to userModel.userName
            )
        ) {
            suc.invoke()
        }
    }

}
