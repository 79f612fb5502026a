package com.valvoza.teacher.ui.torvotra.ui

import androidx.lifecycle.lifecycleScope
import app.ext2.argument
import app.ext2.onClick
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.BigclassResponse
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.api.TorvoTraUIApi
import kotlinx.android.synthetic.main.torvotra_activity_live_class.*
import kotlinx.coroutines.launch

/**
 * The lecturer's big-class live classroom: the lesson's room data first (the lecturer's id and
 * SDK signature in the room), then the room itself on TRTC, where the lecturer speaks.
 */
class LiveClassActivity : BaseActivity() {
    private val trtc by lazy { TRTCCloud.sharedInstance(applicationContext) }

    /** Whether the room has been entered. */
    var isInRoom = false
        private set

    override fun getLayoutId() = R.layout.torvotra_activity_live_class

    override fun initData() {
        tv_live_title.text = argument<String>(TorvoTraUIApi.BIG_CLASS_ROOM_INFO) ?: ""
        iv_live_back.onClick { finish() }
        loadRoom()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        loadRoom()
    }

    private fun loadRoom() {
        stateViewLoading()
        lifecycleScope.launch {
            runCatching {
                BigclassApi.baseInfo(
                    argument<String>(TorvoTraUIApi.BIG_CLASS_APP_ID) ?: "",
                    argument<String>(TorvoTraUIApi.BIG_CLASS_LESSON_ID) ?: ""
                )
            }.onSuccess { base ->
                if (base == null || base.userInfo.userSig.isBlank()) {
                    stateViewError(-1, getString(R.string.torvotra_param_error_tip))
                } else {
                    enterRoom(base)
                }
            }.onFailure { stateViewError(-1, it.message ?: getString(R.string.torvotra_param_error_tip)) }
        }
    }

    private fun enterRoom(base: BigclassResponse.BigclassData) {
        trtc.setListener(object : TRTCCloudListener() {
            override fun onEnterRoom(result: Long) {
                isInRoom = result > 0
                if (isInRoom) stateViewContent() else stateViewError(result, getString(R.string.torvotra_param_error_tip))
            }

            override fun onError(errCode: Int, errMsg: String?, extraInfo: android.os.Bundle?) {
                stateViewError(errCode, errMsg ?: "")
            }
        })
        trtc.enterRoom(TRTCCloudDef.TRTCParams().apply {
            sdkAppId = base.lessonInfo?.sdkAppId ?: 0
            userId = base.userInfo.userId
            userSig = base.userInfo.userSig
            roomId = base.lessonInfo?.roomId?.takeIf { it != 0 } ?: (argument<Int>(TorvoTraUIApi.BIG_CLASS_ROOM_ID) ?: 0)
            role = TRTCCloudDef.TRTCRoleAnchor
        }, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
    }

    override fun onDestroy() {
        trtc.setListener(null)
        if (isInRoom) trtc.exitRoom()
        super.onDestroy()
    }
}
