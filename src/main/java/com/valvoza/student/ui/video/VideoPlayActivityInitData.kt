/*
 * Initialises a VideoPlayActivity in a fixed order. It closes picture-in-picture and loads and
 * normalises the resource info from the launch arguments. It then registers network and screen
 * listeners, builds the player controller, runs the view and player setup, and finally builds the
 * play-mode controller. Later steps read the normalised resourceInfo field, so that field must be
 * assigned first.
 */
package com.valvoza.student.ui.video

import android.content.Intent
import android.content.IntentFilter
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.NetworkUtils
import app.ext2.argument
import com.valvoza.merchant.core.networktips.TipsManager
import com.valvoza.pip.sdk.PipManager
import com.valvoza.student.ui.video.api.model.ResourceInfo
import com.valvoza.student.ui.video.controller.VideoPlayerController
import com.valvoza.student.ui.video.controllers.VideoPlayModeController
import com.valvoza.student.ui.video.model.normalizeResourceInfo

/**
 * VideoPlayActivity 的数据初始化
 */
object VideoPlayActivityInitData : (VideoPlayActivity) -> Unit {
    override fun invoke(activity: VideoPlayActivity) {
        activity.apply {
            PipManager.close()

            // 获取 resourceInfo
            val resourceInfo = argument<ResourceInfo>("resourceInfo") as ResourceInfo
            this.resourceInfo = normalizeResourceInfo(resourceInfo)
            // Passes the normalised value held in the field, not the raw local.
            this.syncPlayList(this.resourceInfo)
            // The activity itself is the listener, so it must implement the library's network
            // status callback.
            NetworkUtils.registerNetworkStatusChangedListener(this)

            TipsManager.observeNetworkState(this, this.resourceInfo.fromCache)
            trackVideoDetailPage()
            // 监听网络状态变化
            getVideoPresenter().setNetworkQualityListener(VideoPlayActivityNetworkQualityListener(this))
            // 创建 VideoPlayerController 实例
            videoPlayerController = VideoPlayerController(
                this,
                this.resourceInfo,
                getVideoPresenter(),
                findViewById(R.id.action_play_mode),
                findViewById<ConstraintLayout>(R.id.end_layer),
                VideoPlayActivityEndCallAction(this),
                VideoPlayActivityPlayIconAction(this),
                VideoPlayActivityRestartPlayAction(this),
            )
            // 初始化屏幕广播
            screenReceiver = ScreenBroadcastReceiver()
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
            }
            registerReceiver(screenReceiver, filter)
            initView()
            initControllers()
            initObservers()
            initPlayer()
            initSections()
            switchToPortrait()
            reportPlayRecord(this.resourceInfo.resourceId)
            // The play-mode controller built next wraps this same controller and the
            // action_play_mode view it already received.
            this.videoPlayerController.prepare()
            // 初始化播放模式控制器
            playModeController = VideoPlayModeController(
                videoPlayerController,
                findViewById(R.id.action_play_mode)
            )
            refreshSubscriptionView()
        }
    }
}
