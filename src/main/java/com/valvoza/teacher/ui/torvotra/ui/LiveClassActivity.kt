package com.valvoza.teacher.ui.torvotra.ui

import androidx.lifecycle.ViewModelProviders
import app.bigclass.room2.RoomInfo
import app.ext2.argument
import app.ext2.onClick
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.api.TorvoTraUIApi
import com.valvoza.teacher.ui.torvotra.manager.ChatDataController
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.manager.RegionDataMgr
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import kotlinx.android.synthetic.main.torvotra_activity_live_class.*

/**
 * The lecturer's big-class live classroom: LivePresenter reads the lesson's room (the lecturer's id and
 * SDK signature in the room) into its room info, the room is entered on TRTC, where the lecturer speaks,
 * and the room's users go to the member and region data.
 */
class LiveClassActivity : BaseActivity() {
    private val trtc by lazy { TRTCCloud.sharedInstance(applicationContext) }
    private val presenter by lazy { ViewModelProviders.of(this).get(LivePresenter::class.java) }

    /** Whether the room has been entered. */
    var isInRoom = false
        private set

    override fun getLayoutId() = R.layout.torvotra_activity_live_class

    override fun initData() {
        tv_live_title.text = argument<String>(TorvoTraUIApi.BIG_CLASS_ROOM_INFO) ?: ""
        iv_live_back.onClick { finish() }
        MemberDataController.observe(this)
        ChatDataController.observe(this)
        RegionDataMgr.observe(this)
        loadRoom()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        loadRoom()
    }

    private fun loadRoom() {
        stateViewLoading()
        LivePresenter.roomInfo = RoomInfo()
        presenter.getLessonInfo(
            argument<String>(TorvoTraUIApi.BIG_CLASS_LESSON_ID) ?: "",
            argument<String>(TorvoTraUIApi.BIG_CLASS_APP_ID) ?: "",
            argument<Int>(TorvoTraUIApi.BIG_CLASS_ROOM_ID) ?: 0,
            UserInfo.teacherRoleCode
        ).observe(this) { result ->
            result.onSuccess { enterRoom(LivePresenter.roomInfo) }
                .onFailure { stateViewError(-1, it.message ?: getString(R.string.torvotra_param_error_tip)) }
        }
    }

    private fun enterRoom(room: RoomInfo) {
        trtc.setListener(object : TRTCCloudListener() {
            override fun onEnterRoom(result: Long) {
                isInRoom = result > 0
                if (isInRoom) {
                    stateViewContent()
                    presenter.getVideoOrChatRegionList(this@LiveClassActivity)
                } else stateViewError(result, getString(R.string.torvotra_param_error_tip))
            }

            override fun onError(errCode: Int, errMsg: String?, extraInfo: android.os.Bundle?) {
                stateViewError(errCode, errMsg ?: "")
            }
        })
        trtc.enterRoom(TRTCCloudDef.TRTCParams().apply {
            sdkAppId = room.sdkId
            userId = room.userId
            userSig = room.userSig
            roomId = room.roomId
            role = TRTCCloudDef.TRTCRoleAnchor
        }, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
    }

    override fun onDestroy() {
        trtc.setListener(null)
        if (isInRoom) trtc.exitRoom()
        super.onDestroy()
    }
}
