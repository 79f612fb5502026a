/*
 * Drives casting of one media item to a remote device through XECastScreen, and mirrors that SDK's
 * callbacks into a CastScreenControlView and an optional ProjectionListener. startCast or
 * startCastAt store a MediaInfo, then castMedia sends a URL and persists it as playUrl, and
 * updateMediaInfoAsync fills the view with format details. SDK callbacks keep playState, position
 * and duration current, and togglePlayback, seekPercent and onPlaying decide from those fields.
 * The lifecycle onCreate, reached through bindLifecycle or initialize, registers the listeners and
 * the scan-page launcher; until then openScanner does nothing.
 */
package com.valvoza.app.sdk.castscreen.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.sdk.castscreen.CastScreenSdk
import com.valvoza.app.sdk.castscreen.XECastScreen
import com.valvoza.app.sdk.castscreen.ui.scan.ScanDeviceActivity2
import com.valvoza.app.sdk.castscreen.utils.CastFormatUtils
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.coroutine.withIo
import app.ext2.MmkvPropertyDelegate as PersistentValue
import app.ext2.hide
import app.ext2.toast
import com.valvoza.base.tools.media.CastMediaLoader
import com.valvoza.base.tools.media.MediaFormatter
import com.valvoza.base.tools.string.checkBlank
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

public class CastScreenController(
    private val context: Context,
    private val view: CastScreenControlView,
) : DefaultLifecycleObserver, CastScreenSdk.ConnectionNotifier, CastScreenSdk.PlayControlListener {

    /**
     * Only PLAYING counts as playing for playingLiveData; in togglePlayback, PAUSE leads to resume
     * and every state other than PLAYING or PAUSE recasts.
     */
    enum class PlayState {
        PLAYING,
        PAUSE,
        ERROR,
        STOP,
        COMPLETE,
        DEFAULT;
    }

    public var projectionListener: CastScreenControlView.ProjectionListener? = null

    /**
     * Persisted URL last sent by castMedia and its default URL; startCastAt clears it so that
     * switchSource falls through to preferMainCastUrl.
     */
    private var playUrl by PersistentValue("xe_cast_screen_current_playUrl", "", String::class.java)

    /**
     * Every assignment posts whether the new state is PLAYING, and postValue lets callbacks on any
     * thread update it.
     */
    private var playState: PlayState by Delegates.observable(PlayState.DEFAULT) { _, _, newValue ->
        playingLiveData.postValue(isPlayingState(newValue))
    }

    data class MediaInfo(
        val mediaName: String?,
        val mainCastUrl: String,
        val backupCastUrl: String?,
        val isSeekable: Boolean,
        val extras: JSONObject?,
    )

    val playingLiveData = MutableLiveData(false)

    private var mediaInfo: MediaInfo? = null

    /**
     * Last reported position, also seeded by startCastAt, and sought to in onPlaying for seekable
     * media.
     */
    private var position: Long = 0L

    private var duration: Long = 0L

    /**
     * Persisted choice between the main and the backup URL, rewritten after each switchSource
     * cast.
     */
    private var preferMainCastUrl by PersistentValue("xe_cast_screen_prefer_main_cast_url", true, Boolean::class.javaObjectType)

    private var launcher: ActivityResultLauncher<Intent>? = null

    /**
     * Allows one automatic source switch per failure streak; startCast, startCastAt and onPlaying
     * clear it.
     */
    private var switchedOnError = false

    private fun resetProgress() {
        // Passes zeros through onPositionUpdate so the fields and the view reset together; with
        // duration 0 the view gets a null percent.
        onPositionUpdate(XECastScreen.currentSdk, 0, 0)
    }

    private fun castMedia(
        mediaName: String? = mediaInfo?.mediaName,
        url: String = playUrl,
        extras: JSONObject? = mediaInfo?.extras,
    ) {
        // With no arguments the defaults recast the current playUrl with the stored name and
        // extras.
        XECastScreen.startCast(CastScreenSdk.CastMedia(mediaName, url, extras))
        // Skips the persistent write when the URL is unchanged.
        if (playUrl != url) {
            playUrl = url
        }
        updateMediaInfoAsync(url)
    }

    /**
     * @return true 如果是切换资源, fasle 开启选择投屏设备页面
     */
    private fun castOrScan(): Boolean {
        // An active cast means a source switch; otherwise the device picker opens.
        return if (XECastScreen.isPlaying()) {
            switchSource()
            true
        } else {
            openScanner()
            false
        }
    }

    private fun switchSource(): Boolean {
        // Returns false with no cast when there is no media, or when playing the main URL with a
        // blank backup.
        val mediaInfo = mediaInfo ?: return false
        val switchSource: String

        if (playUrl == mediaInfo.mainCastUrl) {
            switchSource = mediaInfo.backupCastUrl.checkBlank() ?: return false
            "已切换".toast()
        } else if (playUrl == mediaInfo.backupCastUrl) {
            switchSource = mediaInfo.mainCastUrl
            "切换成功".toast()
        } else {
            // Neither stored URL is playing, as after startCastAt: for example, with
            // preferMainCastUrl false and backup "  ", the main URL is used.
            switchSource = if (preferMainCastUrl) {
                mediaInfo.mainCastUrl
            } else {
                mediaInfo.backupCastUrl
                    ?.takeIf { it.isNotBlank() }
                    ?: mediaInfo.mainCastUrl
            }
        }
        castMedia(url = switchSource)
        // Records which URL was chosen, so a later fresh start picks the same one.
        preferMainCastUrl = switchSource == mediaInfo.mainCastUrl
        return true
    }

    private fun updateMediaInfoAsync(url: String) {
        // A context that is not a LifecycleOwner gets no format details at all.
        val lifecycleOwner = context as? LifecycleOwner ?: return
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // m3u8 streams are not probed; only the format line is shown.
            if (CastFormatUtils.isM3u8(url)) {
                view.setMediaInfo("格式：m3u8")
                return@launch
            }
            view.setMediaInfo("格式：mp4\n正在获取视频信息...")
            // The probe runs on the IO dispatcher and the coroutine resumes on Main to update the
            // view.
            val mediaInfo = withIo { CastMediaLoader.loadMediaInfo(url) }
            if (mediaInfo == null) {
                view.setMediaInfo("无法获取视频信息")
                return@launch
            }

            view.setMediaInfo(
                buildString {
                    append("格式：mp4")
                    appendLine()
                    // Each line appears only when its value is present; for example, width 1920
                    // with height 0 omits the resolution line.
                    if (mediaInfo.bitrate > 0) {
                        append("码率：${MediaFormatter.formatBitrate(mediaInfo)}")
                        appendLine()
                    }
                    if (mediaInfo.videoWidth > 0 && mediaInfo.videoHeight > 0) {
                        append("分辨率：${mediaInfo.videoWidth} x ${mediaInfo.videoHeight}")
                        appendLine()
                    }
                    if (mediaInfo.videoFormat.isNotBlank()) {
                        append("视频格式：${mediaInfo.videoFormat}")
                        appendLine()
                    }
                    if (mediaInfo.audioFormat.isNotBlank()) {
                        append("音频格式：${mediaInfo.audioFormat}")
                        appendLine()
                    }
                },
            )
        }
    }

    fun bindLifecycle(context: Context?) {
        val lifecycleOwner = context as? LifecycleOwner ?: return
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        XECastScreen.playControlListener = this
        XECastScreen.addListener(this)
        // Stays null unless the context is a ComponentActivity, which leaves openScanner inert.
        launcher = (context as? ComponentActivity)?.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            handleActivityResult(result.resultCode)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        XECastScreen.playControlListener = null
        XECastScreen.removeListener(this)
    }

    private fun handleActivityResult(resultCode: Int) {
        // RESULT_OK from the scan page ends the current cast.
        if (resultCode == Activity.RESULT_OK) {
            stopCasting()
        } else if (resultCode == 17) {
            // 17 is a result code returned by the scan page
            projectionListener?.onResume()
        }
    }

    fun initialize(context: Context) = bindLifecycle(context)

    /** 返回：交给页面处理（控制页为结束投屏） */
    fun goBack() {
        projectionListener?.onPause()
    }

    fun switchDevice() = openScanner()

    fun exitCast() = disconnect()

    /** 重新投当前的媒体 */
    fun refresh() = castMedia()

    private var fullscreen = false

    fun toggleFullscreen() {
        fullscreen = !fullscreen
        view.setFullscreen(fullscreen)
    }

    fun togglePlayPause() = togglePlayback()

    fun seekTo(percent: Int?) = seekPercent(percent)

    /** 已连接设备并在播放 */
    fun isCastReady(): Boolean = XECastScreen.isConnected() && playState == PlayState.PLAYING

    fun destroyCast() {
        XECastScreen.stopCast()
        // When the context is not a LifecycleOwner, the cast stops but the listeners stay
        // registered.
        onDestroy(context as? LifecycleOwner ?: return)
    }

    fun openScanner() {
        launcher?.launch(Intent(context, ScanDeviceActivity2::class.java))
    }

    fun notifyError() {
        projectionListener?.onError()
    }

    fun pausePlayback() {
        playState = PlayState.PAUSE
        projectionListener?.onPositionChanged(position)
    }

    fun startCast(
        url: String,
        mediaName: String? = null,
        seekable: Boolean = false,
        backupUrl: String? = null,
        extras: JSONObject,
    ) {
        // Casts at once, without checking for an active cast, and marks the state PLAYING before
        // any callback arrives.
        mediaInfo = MediaInfo(mediaName, url, backupUrl, seekable, extras)
        switchedOnError = false
        projectionListener?.onStop()
        castMedia(mediaName, url, extras)
        playState = PlayState.PLAYING
    }

    /**
     * @return true 开始投屏, fasle 打开投屏选择设备页面
     */
    fun startCastAt(
        url: String,
        mediaName: String? = null,
        startPosition: Long = 0L,
        live: Boolean = false,
        backupUrl: String? = null,
        extras: JSONObject,
    ): Boolean {
        // Live media is stored as not seekable, so onPlaying won't seek to startPosition.
        mediaInfo = MediaInfo(mediaName, url, backupUrl, !live, extras)
        switchedOnError = false
        position = startPosition
        // Clearing the URL makes a following switchSource choose by preferMainCastUrl instead of
        // toggling.
        playUrl = ""
        projectionListener?.onStop()
        return castOrScan()
    }

    fun stopCasting() {
        XECastScreen.stopCast()
        projectionListener?.onDurationChanged(position)
    }

    public fun isSeekable(): Boolean = mediaInfo?.isSeekable == true

    fun onCastClick() {
        castOrScan()
    }

    /**
     * 切换播放和暂停
     */
    fun togglePlayback() {
        // Only asks the SDK; playState changes later through onPaused and onPlaying.
        when (playState) {
            PlayState.PLAYING -> XECastScreen.pause()
            PlayState.PAUSE -> XECastScreen.resume()
            else -> castMedia()
        }
    }

    override fun onComplete(sdk: CastScreenSdk) {
        // Sets the state before resetProgress, so the zeroed progress is shown for a completed
        // cast.
        playState = PlayState.COMPLETE
        resetProgress()
        projectionListener?.onStart()
    }

    /**
     * 连接断开
     */
    override fun onDeviceDisconnected(sdk: CastScreenSdk, device: CastScreenSdk.CastDevice, info: String) {
        XECastScreen.stopCast()
        view.hide()
        projectionListener?.onDurationChanged(position)
    }

    /**
     * 投屏失败
     */
    override fun onPlaybackError(sdk: CastScreenSdk, what: Int, extra: Int) {
        playState = PlayState.ERROR
        view.showCastFailed()
        // Retries once with the other URL of the same media; with no mediaInfo or no usable backup
        // the failed cast is left as is.
        if (!switchedOnError) {
            switchedOnError = true
            switchSource()
        }
    }

    /**
     * 正在播放
     */
    override fun onPlaying(sdk: CastScreenSdk) {
        switchedOnError = false
        view.showDeviceName()
        // Resuming from PAUSE keeps the device position; a fresh start seeks to the stored
        // position when seekable.
        if (playState != PlayState.PAUSE) {
            if (mediaInfo?.isSeekable == true) {
                XECastScreen.seekTo(position)
            }
            projectionListener?.onStop()
        }
        playState = PlayState.PLAYING
    }

    /**
     * 投屏设备播放进度回调
     */
    @SuppressLint("SetTextI18n")
    override fun onPositionUpdate(sdk: CastScreenSdk, position: Long, duration: Long) {
        this.position = position
        this.duration = duration
        Logger.i("onPositionUpdate. position=$position, duration=$duration", "XECastScreen")
        // For example, position 30000 and duration 120000 give 25; zero duration or position past
        // the end sends a null percent.
        if (duration > 0 && position <= duration) {
            val percent = (position.toFloat() / duration * 100).toInt()
            view.updateProgress(position, duration, percent)
            projectionListener?.onVolumeChanged(percent)
        } else {
            view.updateProgress(position, duration, null)
        }
    }

    override fun onSeekPosition(sdk: CastScreenSdk, position: Int) {
        // Reuses the last known duration, as the seek callback reports only a position.
        onPositionUpdate(sdk, position.toLong(), duration)
    }

    /**
     * 投屏SDK切换
     */
    override fun onSdkSwitched(sdk: CastScreenSdk, code: Int) {
        // Switches to the first enabled SDK with a different name; if none exists the current one
        // stays, and castOrScan then runs either way.
        sdk.stop()
        XECastScreen.supportedCastScreenSdkList
            .filter { it.isEnabled() }
            .find { it.getSdkName() != sdk.getSdkName() }
            ?.let {
                XECastScreen.switchSdk(it.getSdkName())
            }
        castOrScan()
    }

    /**
     * 设备已暂停
     */
    override fun onPaused(sdk: CastScreenSdk) {
        pausePlayback()
    }

    /**
     * 投屏已停止
     */
    override fun onStopped(sdk: CastScreenSdk) {
        // Cleared by close, the view is not shown again until casting resumes.
        playState = PlayState.STOP
        view.close()
        projectionListener?.onDurationChanged(position)
    }

    /**
     * 正在连接设备
     */
    override fun onConnecting(sdk: CastScreenSdk) {
        view.showConnecting()
    }

    public fun disconnect() {
        XECastScreen.stopCast()
        projectionListener?.onDurationChanged(position)
    }

    fun pauseProjection() {
        projectionListener?.onPause()
    }

    public fun seekPercent(percent: Int?) {
        percent ?: return
        // Null, out-of-range or unknown-duration requests are dropped silently.
        if (percent !in 0..100) {
            return
        }
        if (duration <= 0) {
            return
        }
        // For example, duration 200000 and percent 25 give 50000.0, truncated to 50000.
        val targetPosition = duration * (percent / 100f)
        XECastScreen.seekTo(targetPosition.toLong())
    }

    private fun isPlayingState(state: PlayState): Boolean {
        return state == PlayState.PLAYING
    }

    /**
     * 重置上次设置的默认sdk
     */
    fun restoreDefaultSdk(integer: Int?) {
        // Restores the user's saved SDK first, then applies the default switch with the given
        // value.
        XECastScreen.restoreUserSelectedSdk()
        XECastScreen.switchToDefaultSdk(integer)
    }
}
