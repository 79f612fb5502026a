/*
 * Shows an overlay that controls casting a video to a remote device through XEProjection and
 * reports playback events to a ProjectionListener. Clicks on the overlay's controls become
 * XEProjection calls. XEProjection's player callbacks, registered when the hosting LifecycleOwner
 * is created, update a local PlayState, the time labels and the seek bar. startProject must run
 * first so that playUrl and the start position exist for the play button and for onStart's seek.
 * When the cast device disconnects, playback stops and the overlay is hidden.
 */
package com.valvoza.app.sdk.projection.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ext2.ViewUtils
import app.zenleren.listener.DeviceConnectListener
import app.common.sdk.cast.lelink.listener.PlayerCallback
import app.common.sdk.cast.lelink.time.formatDuration
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.valvoza.app.sdk.projection.R
import com.valvoza.app.sdk.projection.manager.XEProjection
import app.ext2.click

/**
 * <p>
 * Location：com.valvoza.app.sdk.projection.ui
 * Description：投屏控制层
 */
class ProjectControlView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PlayerCallback, DefaultLifecycleObserver {

    private var projectionListener: ProjectionListener? = null
    private var playUrl = ""
    private var isLiveType = false
    private var playDuration = 0L
    // Decides whether the play button pauses or restarts, and whether onStart seeks to the saved
    // position.
    private var curPlayState = PlayState.DEFAULT

    enum class PlayState {
        PLAYING,
        PAUSE,
        ERROR,
        STOP,
        COMPLETE,
        DEFAULT
    }


    // Set by startProject and each position update, reset to 0 on completion, and passed to the
    // listener on pause and stop.
    var playPosition: Long = 0
        private set

    init {
        inflate(context, R.layout.project_control_layout, this)
        // Connect events are ignored; a disconnect stops playback and hides this overlay.
        XEProjection.setDeviceConnectListener( object : DeviceConnectListener {
            override fun onConnect(serviceInfo: LelinkServiceInfo, status: Int) {}
            override fun onDisconnect(serviceInfo: LelinkServiceInfo, info: String) {
                XEProjection.stopPlay()
                ViewUtils.hide(this@ProjectControlView)
            }
        })
        initEvent()
        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    private fun initEvent() {
        with(findViewById<ImageView>(R.id.back)) {
            ViewUtils.setOnClick(this) {
                projectionListener?.onBackClick()
            }
        }

        with(findViewById<ImageView>(R.id.fullScreen)) {
            ViewUtils.setOnClick(this) {
                projectionListener?.onFullScreenClick()
            }
        }

        // Any state other than PLAYING, including PAUSE, STOP, ERROR and COMPLETE, restarts
        // playUrl from the beginning of XEProjection's startPlay flow rather than resuming.
        findViewById<ImageView>(R.id.project_play_img).click(1000L) {
            if (curPlayState == PlayState.PLAYING) {
                XEProjection.pause()
            } else {
                XEProjection.startPlay(playUrl)
            }
        }

        // Uses request code 16, the same as startProject, so the host Activity handles both
        // results in one place; the context must be an Activity or the cast throws.
        ViewUtils.setOnClick(findViewById<TextView>(R.id.project_switch_device_btn)) {
            (context as Activity).startActivityForResult(
                Intent(
                    context,
                    ProjectSearchActivity::class.java
                ), 16
            )
        }

        ViewUtils.setOnClick(findViewById<TextView>(R.id.project_exit_btn)) {
            XEProjection.stopPlay()
            ViewUtils.hide(this)
        }

        findViewById<SeekBar>(R.id.project_progress_seek_bar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    bar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                }

                override fun onStartTrackingTouch(bar: SeekBar?) {}

                // Converts the bar's 0–100 percentage back into a position; for example, progress
                // 25 with playDuration 200000 seeks to 50000, in the same unit that
                // onPositionUpdate receives.
                override fun onStopTrackingTouch(bar: SeekBar?) {
                    val progress = bar?.progress
                    // progress is a percentage of the total duration
                    XEProjection.seekTo(
                        (progress!! / 100.0f * playDuration).toInt()
                    )
                }
            })

    }

    fun subVolume() {
        XEProjection.subVolume()
    }

    // Resetting the position makes the next onStart seek to 0 instead of the old end point.
    override fun onCompletion() {
        curPlayState = PlayState.COMPLETE
        playPosition = 0
        projectionListener?.onCompletion2()
    }

    // Receives the hosting lifecycle's create event, so callbacks start only when the context is a
    // LifecycleOwner.
    override fun onCreate(owner: LifecycleOwner) {
        XEProjection.addPlayerCallback(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        XEProjection.removePlayerCallback(this)
    }

    // Lets a host whose context is not a LifecycleOwner unregister the callback manually.
    fun destroy() {
        XEProjection.removePlayerCallback(this)
    }

    fun addVolume() {
        XEProjection.addVolume()
    }

    // The play button shows the retry image, and because the state is not PLAYING, a click calls
    // startPlay again.
    override fun onError(what: Int, extra: Int) {
        curPlayState = PlayState.ERROR
        with(findViewById<TextView>(R.id.project_select_device_tv)) {
            setTextColor(ContextCompat.getColor(context, R.color.red))
            text = "投屏失败"
        }
        findViewById<ImageView>(R.id.project_play_img)
            .setImageResource(R.mipmap.projection_video_retry)
    }

    override fun onLoading() {
        findViewById<TextView>(R.id.project_select_device_tv).text =
            "正在连接" + (XEProjection.getConnectedDevice()?.name ?: "未知设备")
    }

    override fun onPause() {
        curPlayState = PlayState.PAUSE
        findViewById<ImageView>(R.id.project_play_img)
            .setImageResource(R.mipmap.projection_video_play)
        projectionListener?.onPaused(playPosition)
    }

    @SuppressLint("SetTextI18n")
    override fun onPositionUpdate(duration: Long, position: Long) {
        playDuration = duration
        if (curPlayState != PlayState.PLAYING) {
            curPlayState = PlayState.PLAYING
            findViewById<ImageView>(R.id.project_play_img)
                .setImageResource(R.mipmap.projection_video_pause)
        }
        findViewById<TextView>(R.id.project_progress_tv).text =
            position.formatDuration()
        findViewById<TextView>(R.id.project_duration_tv).text =
            duration.formatDuration()
        with(findViewById<SeekBar>(R.id.project_progress_seek_bar)) {
            // Percentage of the duration; position 30 with duration 120 gives 25. With duration 0
            // the float division yields NaN or Infinity, which toInt turns into 0 or
            // Int.MAX_VALUE, and the SeekBar clamps the latter to its max.
            progress = (position / (duration * 1.0f) * 100).toInt()
        }
        playPosition = position
        projectionListener?.onProgressChanged2(findViewById<SeekBar>(R.id.project_progress_seek_bar).progress)
    }

    override fun onSeekComplete(pPosition: Int) {
        curPlayState = PlayState.COMPLETE
    }

    // A fresh start seeks to the saved playPosition, for example the progressOfSeconds given to
    // startProject. The seek is skipped when resuming from pause or when casting a live stream.
    override fun onStart() {
        if (!(curPlayState == PlayState.PAUSE || isLiveType)) {
            XEProjection.seekTo(playPosition.toInt())
        }
        findViewById<TextView>(R.id.project_select_device_tv).apply {
            setTextColor(ContextCompat.getColor(context, R.color.white))
        }.text = (XEProjection.getConnectedDevice()?.name ?: "未知设备")
        findViewById<ImageView>(R.id.project_play_img)
            .setImageResource(R.mipmap.projection_video_pause)
        // The listener's onPlay is not repeated when playback merely resumes after a pause.
        if (curPlayState != PlayState.PAUSE) {
            projectionListener?.onPlay()
        }
        curPlayState = PlayState.PLAYING
    }

    override fun onStop() {
        curPlayState = PlayState.STOP
        findViewById<ImageView>(R.id.project_play_img)
            .setImageResource(R.mipmap.projection_video_play)
        projectionListener?.onStopped(playPosition)
    }

    // Only updates the local state, button and listener; it does not send a pause to the device.
    fun pause() {
        onPause()
    }

    // Stores the URL, start position and live flag for the later onStart seek and for the play
    // button. The cast starts at once if a device is connected; otherwise the user first picks a
    // device in ProjectSearchActivity.
    fun startProject(
        url: String,
        progressOfSeconds: Long,
        videoIsliveType: Boolean = false
    ) {
        Log.d("projector", "startProject url=" + url)
        isLiveType = videoIsliveType
        playPosition = progressOfSeconds
        playUrl = url
        projectionListener?.onPlay()
        if (XEProjection.isConnected()) {
            XEProjection.startPlay(playUrl)
            ViewUtils.show(this)
            findViewById<TextView>(R.id.project_select_device_tv).text =
                XEProjection.getConnectedDevice()?.name ?: "未知设备"
        } else {
            // no device connected yet: let the user pick one first
            (context as Activity).startActivityForResult(
                Intent(
                    context,
                    ProjectSearchActivity::class.java
                ), 16
            )
        }

    }

    fun setProjectionListener(listener: ProjectionListener) {
        this.projectionListener = listener
    }

    interface ProjectionListener {

        fun onBackClick()

        fun onPaused(position: Long)

        fun onStopped(position: Long)

        fun onFullScreenClick()

        fun onCompletion2()

        fun onProgressChanged2(progress: Int)

        fun onPlay()
    }

    // Reports the last known position before stopping; the overlay stays visible, unlike the exit
    // button.
    fun stopProjection() {
        projectionListener?.onStopped(playPosition)
        XEProjection.stopPlay()
    }

}
