/*
 * Turns live-room events into chat tip messages and on-screen toasts. Callers must call observe
 * first: it sets the lifecycle owner, context and loading view, and isAllowToast reads that view.
 * Most methods show nothing unless that check passes. Tip and enter/leave messages go to the
 * ChatDataController singleton, users are looked up through MemberDataController, and room info is
 * read from LivePresenter.
 */
package com.valvoza.teacher.ui.torvotra.im.toast

import android.content.Context
import android.media.AudioManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ext2.showToast
import app.ext2.toastText
import com.valvoza.teacher.ui.torvotra.manager.ChatDataController
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.manager.globalCenterToast
import app.bigclass.room2.RoomInfo
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.valvoza.teacher.ui.torvotra.video.LiveLoadingView

class LiveIMToast : DefaultLifecycleObserver {

    /**
     * Set only by observe, so any method that checks isAllowToast before observe runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLiveLoadingView: LiveLoadingView

    // Runs the call only when toasts are allowed and the id belongs to the current user
    private fun checkSelf(userId: String, call: () -> Unit) {
        if (isAllowToast() && (mRoomInfo.matchesUserId(userId) || mRoomInfo.matchesUserRealUserId(userId))) {
            call()
        }
    }

    /**
     * isEnable true means the room-wide mute was lifted. This method skips isAllowToast, so the
     * tip is posted in any view state.
     */
    fun discussionMuteAllToast(isEnable: Boolean, role: UserInfo.Role) {
        if (isEnable) {
            ChatDataController.instance.addTipMessage("${role.label()}解除了全体禁言")
        } else {
            ChatDataController.instance.addTipMessage("${role.label()}开启了全体禁言")
        }
    }

    /**
     * Nothing is posted when userId is not in the member list, and sender is never used here.
     */
    fun discussionMuteToast(sender: String, userId: String, isEnable: Boolean) {
        val userInfo = MemberDataController.instance.findUserByUserId(userId)
        if (null != userInfo) {
            ChatDataController.instance.addTipMessage("“${userInfo.nickname}”已${if (isEnable) "解除禁言" else "被禁言"} ")
        }
    }

    fun leaveToast(userId: String) {
        if (isAllowToast()) {
            // A departing user who is missing from the member list is dropped without a message.
            val userInfo = MemberDataController.instance.findUserByUserId(userId) ?: return
            ChatDataController.instance.addEnterLeaveMessage(userInfo, false)
        }
    }

    fun loginToast(userInfo: UserInfo) {

        // Unlike leaveToast, entry messages are posted whatever isAllowToast would return.
        ChatDataController.instance.addEnterLeaveMessage(userInfo, true)
    }

    fun revokeSuccess() {
        if (isAllowToast()) {
            globalCenterToast("撤回成功")
        }
    }

    private lateinit var mLifecycleOwner: LifecycleOwner
    private lateinit var mContext: Context

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Detaches itself when the owner is destroyed, so no further lifecycle callbacks reach
        // this instance.
        mLifecycleOwner.lifecycle.removeObserver(this)
    }

    fun observe(lifecycleOwner: LifecycleOwner, mLiveLoadingView: LiveLoadingView) {
        // The cast assumes the owner is also a Context, such as an Activity; any other owner
        // throws ClassCastException.
        mContext = lifecycleOwner as Context
        this.mLifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(this)
        this.mLiveLoadingView = mLiveLoadingView
    }

    private fun getHintInfo() {
        val audioManager = (mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        val streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Volume is compared as a fraction of the maximum. For example, 4 of 15 gives about 0.27
        // and shows the hint, while 5 of 15 gives about 0.33 and shows nothing.
        if (streamVolume * 1.0 / streamMaxVolume <= 0.3) {
            toastText("当前媒体音量过小，请适当调高音量", false)
        }
    }

    /**
     * Fetched from LivePresenter on every access rather than cached.
     */
    private val mRoomInfo: RoomInfo
        get() = LivePresenter.getRoomInfo()

    private fun isAllowToast(): Boolean {
        return mLiveLoadingView.isContent()
    }


    fun togglePPTEnable(isAutonomyTurnPage: Boolean) {
        if (isAllowToast()) {
            if (isAutonomyTurnPage) {
                showToast("已可以翻阅课件")
            } else {
                showToast("已不能翻阅课件")
            }
        }

    }

    fun showMuteToast(sender: String, isMute: Boolean) {
        if (isAllowToast()) {
            // Senders whose id starts with "la" count as assistants without a lookup. Otherwise
            // the member role decides, and an unknown sender falls to the lecturer label.
            val isAssistant: Boolean = if (sender.startsWith("la")) {
                true
            } else {
                MemberDataController.instance.findUserByUserId(sender)?.role == UserInfo.Role.Assistant
            }
            val user = if (isAssistant) "助教" else "讲师"
            if (isMute) {
                globalCenterToast("${user}收起了视频区域")
            } else {
                globalCenterToast("${user}展开了视频区域")
            }

        }
    }
}
