package com.valvoza.student.ui.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.NetworkUtils
import com.valvoza.app.sdk.core.service.consumer.goods.model.CloudInfo
import com.valvoza.student.ui.video.api.model.ResourceInfo
import com.valvoza.student.ui.video.controller.VideoPlayerController
import com.valvoza.student.ui.video.controllers.VideoPlayModeController
import com.valvoza.student.ui.video.controllers.VideoUISpeedController
import com.valvoza.student.ui.video.presenter.ResRelationInfo
import com.valvoza.student.ui.video.presenter.VideoPresenter

/** The video page (CC video-ui jumpVideo): joins the player controller, the line presenter and the page's action pieces. */
class VideoPlayActivity : AppCompatActivity(), NetworkUtils.OnNetworkStatusChangedListener {
    lateinit var resourceInfo: ResourceInfo
    lateinit var videoPlayerController: VideoPlayerController
    lateinit var playModeController: VideoPlayModeController
    val videoPresenter by lazy { VideoPresenter(this) }
    var castScreenActive = false
    private var screenReceiver: ScreenBroadcastReceiver? = null
    private var displayListener: DisplayManager.DisplayListener? = null

    @JvmName("obtainVideoPresenter")
    fun getVideoPresenter() = videoPresenter

    fun getCloudController() = videoPresenter.getCloudController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        resourceInfo = intent.getParcelableExtra("resourceInfo") ?: return finish()
        syncPlayList(resourceInfo)
        findViewById<TextView>(R.id.video_title).text = resourceInfo.videoList.firstOrNull { it.videoId == resourceInfo.resourceId }?.title ?: ""
        findViewById<TextView>(R.id.video_back).setOnClickListener { FinishActivityAction(this).invoke() }
        getVideoPresenter().setNetworkQualityListener(VideoPlayActivityNetworkQualityListener(this))
        NetworkUtils.registerNetworkStatusChangedListener(this)
        videoPlayerController = VideoPlayerController(
            this, resourceInfo, getVideoPresenter(),
            findViewById(R.id.action_play_mode), findViewById(R.id.end_layer),
            VideoPlayActivityEndCallAction(this),
            VideoPlayActivityPlayIconAction(this),
            VideoPlayActivityRestartPlayAction(this),
        )
        screenReceiver = ScreenBroadcastReceiver()
        registerReceiver(screenReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
        })
        videoPlayerController.prepare()
        playModeController = VideoPlayModeController(videoPlayerController, findViewById(R.id.action_play_mode))
        VideoUISpeedController(videoPlayerController, findViewById(R.id.action_speed))
    }

    inner class ScreenBroadcastReceiver : BroadcastReceiver() {
        private val listener = VideoPlayActivityScreenLockListener(this@VideoPlayActivity)
        override fun onReceive(context: Context, intent: Intent) = listener(intent.action == Intent.ACTION_SCREEN_OFF)
    }

    /** The resource's lines to choose from; the chosen one plays. */
    fun showCloudSwitch(cloudInfoList: List<CloudInfo>) {
        AlertDialog.Builder(this).setItems(cloudInfoList.map { it.platform }.toTypedArray()) { _, which ->
            val line = cloudInfoList[which]
            videoPresenter.getCloudController().selectCloudInfo(videoPlayerController.currentResourceId, line)
            videoPlayerController.start(line.url)
        }.show()
    }

    fun playIconClick() = with(videoPlayerController.exoPlayer) { playWhenReady = !playWhenReady }

    fun endCall() = videoPlayerController.showEnd(getString(R.string.video_play_end))

    fun restartPlayFirstItem(info: ResRelationInfo) = videoPlayerController.play(info.resourceId)

    fun onScreenLockChanged(isLocking: Boolean) {
        if (isLocking) videoPlayerController.exoPlayer.pause()
    }

    fun initNetworkQualityMonitor(beforeScore: Long, afterScore: Long, status: Int) {
        if (afterScore < beforeScore) VideoPlayActivityBadNetworkAction(this).invoke()
    }

    fun badNetworkCall() = Toast.makeText(this, R.string.video_bad_network, Toast.LENGTH_SHORT).show()

    /** Local playback pauses while the video plays on a cast screen. */
    fun updateCastScreenState() {
        if (castScreenActive) videoPlayerController.exoPlayer.pause()
    }

    /** A display added while the page is secure (a projection or recording) pauses playback. */
    fun addScreenProjectionMonitor() {
        val listener = object : DisplayManager.DisplayListener {
            override fun onDisplayAdded(displayId: Int) = videoPlayerController.exoPlayer.pause()
            override fun onDisplayRemoved(displayId: Int) = Unit
            override fun onDisplayChanged(displayId: Int) = Unit
        }
        displayListener = listener
        (getSystemService(DISPLAY_SERVICE) as DisplayManager).registerDisplayListener(listener, null)
    }

    fun handleConnectivityChanged(connected: Boolean) {
        if (connected) videoPlayerController.reloadPlayback() else VideoPlayActivityBadNetworkAction(this).invoke()
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        if (!::videoPlayerController.isInitialized) return
        handleConnectivityChanged(true)
    }

    override fun onDisconnected() {
        if (::videoPlayerController.isInitialized) handleConnectivityChanged(false)
    }

    override fun onPause() {
        super.onPause()
        if (::videoPlayerController.isInitialized) videoPlayerController.exoPlayer.pause()
    }

    override fun onDestroy() {
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        screenReceiver?.let { unregisterReceiver(it) }
        displayListener?.let { (getSystemService(DISPLAY_SERVICE) as DisplayManager).unregisterDisplayListener(it) }
        if (::videoPlayerController.isInitialized) videoPlayerController.release()
        super.onDestroy()
    }
}
