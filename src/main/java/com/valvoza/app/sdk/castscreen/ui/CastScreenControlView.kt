/*
 * A ConstraintLayout that inflates the cast-screen controller layout and reads three boolean style
 * attributes. It wires its buttons and seek bar to a CastScreenController it creates itself. State
 * arrives through LiveData: each XECastScreen.sdkLiveData emission shows the SDK name and posts
 * XECastScreen.isConnected() into castingLiveData. That value decides whether play/pause and the
 * time panel are visible, and the controller's playingLiveData swaps the play/pause icon. Callers
 * start casting with startCast or startCastAt, then push progress, media info and fullscreen state
 * in through the public methods.
 */
package com.valvoza.app.sdk.castscreen.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.castscreen.CastScreenSdk
import com.valvoza.app.sdk.castscreen.R
import com.valvoza.app.sdk.castscreen.XECastScreen
import com.valvoza.base.statistics.StatisticsTracker
import com.valvoza.base.theme.ThemeColors
import app.ext2.gone
import app.ext2.hide
import app.ext2.onClick
import app.ext2.show
import com.valvoza.base.tools.time.TimeUtils
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.tools.view.freeze
import app.ext2.setVisibilityState
import app.webshop.api.WebShopApi
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import org.json.JSONObject

class CastScreenControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These three flags default to true when the attribute is absent, and init sets them before
     * initView reads them.
     */
    private var fullscreenSupport: Boolean = true
    private var playableSupport: Boolean = true
    private var exitSupport: Boolean = true
    /**
     * This starts as false, so play/pause and the time panel stay hidden until the first
     * sdkLiveData emission posts a connection state.
     */
    private val castingLiveData = MutableLiveData(false) // 是否支持投屏
    /**
     * The controller is built in the property initializer, before the init block runs, so it
     * exists when initView attaches the click handlers; its initialize(context) call only comes
     * after initView.
     */
    val controller = CastScreenController(context, this)

    init {
        // The layout is inflated with this view as parent, so every later findViewById resolves
        // against these inflated children.
        LinearLayout.inflate(context, R.layout.sdk_cast_screen_controller, this)
        context.obtainStyledAttributes(
            attrs, R.styleable.CastScreenControlView,
            defStyleAttr, 0
        ).apply {
            fullscreenSupport = getBoolean(R.styleable.CastScreenControlView_fullscreenSupport, true)
            playableSupport = getBoolean(R.styleable.CastScreenControlView_playableSupport, true)
            exitSupport = getBoolean(R.styleable.CastScreenControlView_exitSupport, true)
            // The TypedArray is recycled only after all three flags are read; reading it
            // afterwards is not allowed.
            recycle()
        }
        initView()
        controller.initialize(context)
    }

    private fun initView() {
        // Being clickable and focusable lets this view consume touches so they do not reach views
        // underneath the opaque panel.
        isClickable = true
        isFocusable = true
        setBackgroundColor(Color.BLACK)// 设置背景为不透明
        findViewById<View>(R.id.button_back).onClick {
            controller.goBack()
        }
        findViewById<View>(R.id.button_switch_device).onClick {
            controller.switchDevice()
        }
        findViewById<View>(R.id.button_exit_cast).onClick {
            controller.exitCast()
            // exitCast runs on every press, but the panel hides itself only when exitSupport is
            // set; otherwise it stays on screen.
            if (exitSupport) {
                close()
            }
        }
        findViewById<View>(R.id.button_refresh_layout).onClick {
            StatisticsTracker.track("cast_screen_refresh")
            controller.refresh()
            it.freeze(2000L)
        }
        findViewById<View>(R.id.guideView).onClick {
            WebShopApi.jumpToWebShop(
                false,
                "",
                "https://mobile-admin.example/v1/adminMobile/projectionGuide?deviceType=android",
            )
        }
        findViewById<View>(R.id.cast_fullscreen).also { fullscreenIv ->
            fullscreenIv.setVisibilityState(fullscreenSupport)
            fullscreenIv.onClick {
                controller.toggleFullscreen()
            }
        }
        findViewById<View>(R.id.cast_play_pause).clickWithTrigger(1000) {
            controller.togglePlayPause()
        }
        findViewById<SeekBar>(R.id.cast_seek_bar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // A seek is sent only when the drag ends, so one drag gives one seekTo with the final
            // progress; a null SeekBar passes null through.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                controller.seekTo(seekBar?.progress)
            }

        })
        // The SDK name and media info labels are visible only in debug mode.
        findViewById<View>(R.id.cast_screen_sdk_name).setVisibilityState(XECastScreen.isDebugMode)

        findViewById<View>(R.id.cast_media_info).setVisibilityState(XECastScreen.isDebugMode)
        (context as? LifecycleOwner)?.apply {
            observeState(this)
        }
    }

    /**
     * 观察状态
     */
    private fun observeState(owner: LifecycleOwner) {
        XECastScreen.sdkLiveData.observe(owner, ::onConnectionChanged)
        castingLiveData.observe(owner, ::onSupportChanged)
        controller.playingLiveData.observe(owner, ::onPlayingChanged)
    }

    /**
     * 连接状态切换
     */
    private fun onConnectionChanged(sdk: CastScreenSdk) {
        findViewById<TextView>(R.id.cast_screen_sdk_name).text = sdk.getSdkName()
        // postValue delivers later on the main thread, and onSupportChanged then calls
        // updateControls with the new value.
        castingLiveData.postValue(XECastScreen.isConnected())
    }

    /**
     * 支持状态切换
     */
    private fun onSupportChanged(support: Boolean) {
        updateControls(support)
    }

    /**
     * 投屏播放状态切换
     */
    private fun onPlayingChanged(playing: Boolean) {
        findViewById<ImageView>(R.id.cast_play_pause).imageResource =
            if (playing) R.mipmap.sdk_drawable_webshop_pause_cn
            else R.mipmap.sdk_drawable_webshop_play
    }

    /**
     * 更新视图
     */
    private fun updateControls(support: Boolean = castingLiveData.value ?: false) {
        val showPlayPause = playableSupport && support
        // Example: playableSupport true, connected true, isCastReady false gives play/pause shown
        // and the time panel hidden; if playableSupport is false, both are hidden.
        val showTimePanel = showPlayPause && if (support) controller.isCastReady() else false
        findViewById<View>(R.id.cast_play_pause).setVisibilityState(showPlayPause)
        findViewById<View>(R.id.cast_play_progress_layout).setVisibilityState(showTimePanel)
    }

    /**
     * This falls back to a fixed label when no device is connected, so the title is never empty.
     */
    private fun getConnectedDeviceName(): String =
        XECastScreen.getConnectedDevice()?.name ?: "未知设备"

    /**
     * isFailed switches the title to the secondary text color; by default, the title shows the
     * connected device's name.
     */
    private fun setDeviceTitle(
        deviceName: String = getConnectedDeviceName(),
        isFailed: Boolean = false
    ) {
        findViewById<TextView>(R.id.device_title).apply {
            textColor = ThemeColors.getColor(
                if (isFailed) R.color.webShopColorCssText3 else R.color.webShopColorHeadingTitle
            )
            text = deviceName
        }
    }

    /**
     * 启动投屏
     * @param url 投屏链接
     * @param title 投屏标题
     * @param autoPlay 是否自动播放
     * @param cover 投屏封面
     * @param extras 投屏参数
     * @see startCastAt 支持设置从指定位置进行播放
     */
    fun startCast(
        url: String,
        title: String? = null,
        autoPlay: Boolean = true,
        cover: String? = null,
        extras: JSONObject,
    ) {
        // The view is shown here whatever the controller does, unlike startCastAt, which shows it
        // only on success.
        controller.startCast(url, title, autoPlay, cover, extras)
        show()
        // 显示投屏设备
        setDeviceTitle()
        updateControls()
    }

    /**
     * 启动投屏
     * @param url 投屏链接
     * @param title 投屏标题
     * @param position 从指定位置进行播放
     * @param autoPlay 是否自动播放
     * @param cover 投屏封面
     * @param extras 投屏参数
     *
     */
    fun startCastAt(
        url: String,
        title: String? = null,
        position: Long = 0L,
        autoPlay: Boolean = false,
        cover: String? = null,
        extras: JSONObject,
    ) {
        // The controls are refreshed even on failure, but the view is shown and titled only when
        // the controller returns true; note that autoPlay defaults to false here.
        val result = controller.startCastAt(url, title, position, autoPlay, cover, extras)
        updateControls()
        if (result) {
            show()
            // 显示投屏设备
            setDeviceTitle()
        }
    }

    /**
     * 停止投屏
     */
    fun stopCasting() {
        controller.stopCasting()
    }

    fun setMediaInfo(info: String?) {
        findViewById<TextView>(R.id.cast_media_info)?.text = info
    }

    /**
     * 更新指定位置的播放状态
     * @param positionMs 更新进度
     * @param durationMs 更新时长
     */
    fun updateProgress(positionMs: Long, durationMs: Long, progress: Int?) {
        // The current time always updates, while a null progress hides the duration and the seek
        // bar. The seek bar's max is not set here, so progress must already fit its range.
        findViewById<TextView>(R.id.currentTimeTv).text =
            TimeUtils.formatTime(positionMs)
        findViewById<TextView>(R.id.cast_duration).apply {
            text = TimeUtils.formatTime(durationMs)
            if (progress == null) hide() else show()
        }
        findViewById<SeekBar>(R.id.cast_seek_bar).apply {
            if (progress == null) hide() else show()
            progress?.let { setProgress(it) }
        }
    }

    /**
     * 设置全屏状态
     */
    fun setFullscreen(isFullscreen: Boolean) {
        // Loading from the fullscreen or normal layout replaces the constraints of children with
        // matching IDs; applyTo changes only layout constraints, not the views or their state.
        ConstraintSet().apply {
            if (isFullscreen) {
                load(context, R.layout.sdk_cast_screen_controller_fullscreen)
            } else {
                load(context, R.layout.sdk_cast_screen_controller)
            }
            applyTo(this@CastScreenControlView)
        }
    }

    /**
     * 设置状态监听器
     */
    fun setProjectionListener(listener: ProjectionListener) {
        // The listener is stored on the controller, and this view never calls it directly.
        controller.projectionListener = listener
    }

    fun showCastFailed() {
        setDeviceTitle("投屏失败", true)
    }

    fun showConnecting() {
        // The connecting title embeds the current device name, or the fallback label when none is
        // connected.
        setDeviceTitle("正在连接${getConnectedDeviceName()}")
    }

    fun showDeviceName() {
        setDeviceTitle()
    }

    /**
     * This only hides the panel and does not stop casting; call stopCasting or destroyCast for
     * that.
     */
    fun close() {
        gone()
    }

    fun destroyCast() {
        controller.destroyCast()
    }

    /**
     * Implementers must provide onPositionChanged and onStop; every other callback has an empty
     * default body.
     */
    interface ProjectionListener {
        fun onStart() {}
        fun onPositionChanged(position: Long)
        fun onDurationChanged(duration: Long) {}
        fun onPause() {}
        fun onResume() {}
        fun onStop()
        fun onVolumeChanged(volume: Int) {}
        fun onError() {}
    }

}
