/*
 * Holds one selected casting backend, chosen from a fixed list of two SDKs, and forwards every
 * CastScreenSdk call to it. A user's choice, saved to persistent storage through switchSdk, wins
 * over the index given to switchToDefaultSdk and is reapplied by restoreUserSelectedSdk. Each
 * change of backend is posted to sdkLiveData. Both backends report events through one shared
 * notifier, which reads this object's listener fields and runs the callbacks through
 * AppHelper.execute, logging any exception. init should run before other calls; release clears
 * every callback and releases every backend.
 */
package com.valvoza.app.sdk.castscreen

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.castscreen.letsview.LetsviewCastScreenSdk
import com.valvoza.app.sdk.castscreen.zenleren.ZenlerenCastScreenSdk
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.app.AppHelper
import com.valvoza.base.tools.collections.ifAbsentAdd
import app.ext2.MmkvPropertyDelegate as PersistentValue
import app.ext2.showToast
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 投屏SDK的统一入口，调用会转发给当前选中的投屏SDK
 */
object XECastScreen : CastScreenSdk {
    // 投屏回调
    var deviceScanListener: CastScreenSdk.DeviceScanListener? = null
    /**
     * Only init writes this, copying its debugMode flag.
     */
    var isDebugMode = false
        private set

    var playControlListener: CastScreenSdk.PlayControlListener? = null
    /**
     * startCast sets this to true and stopCast sets it to false before forwarding, so it tracks
     * calls made here rather than the backend's own state.
     */
    var isCasting: Boolean = false

    // 播放器连接回调
    var listeners: MutableList<CastScreenSdk.ConnectionNotifier> = CopyOnWriteArrayList()

    private val notifier = XECastScreenNotifier()
    /**
     * Both backends get the same notifier instance. Order matters: the first entry is the starting
     * SDK and the fallback for a bad default index.
     */
    val supportedCastScreenSdkList: List<CastScreenSdk> by lazy { listOf(ZenlerenCastScreenSdk(notifier), LetsviewCastScreenSdk(notifier)) }

    // 用户手动选择的投屏SDK名称，持久化保存
    private var userSelectedCastScreenSdk by PersistentValue("xe_cast_screen_sdk", "", String::class.java)

    /**
     * Reading first() forces the lazy list to be built when the object loads; isEnabled is not
     * checked for this starting value.
     */
    var currentSdk: CastScreenSdk = supportedCastScreenSdkList.first()
        private set

    val sdkLiveData = MutableLiveData(currentSdk)

    /**
     * Setting the same SDK again is skipped, so observers get no duplicate post; postValue
     * delivers later, so the LiveData value may briefly lag currentSdk.
     */
    private fun updateCurrentSdk(sdk: CastScreenSdk) {
        if (sdk == currentSdk) {
            return
        }
        currentSdk = sdk
        sdkLiveData.postValue(sdk)
    }

    /**
     * 切换投屏SDK
     */
    fun switchSdk(sdkName: String) {
        // An unknown name returns silently, leaving the saved choice and the current SDK
        // unchanged.
        val sdk = supportedCastScreenSdkList.find { it.getSdkName() == sdkName } ?: return
        if (!sdk.isEnabled()) {
            showToast("${sdk.getSdkName()}不可用，切换失败")
            return
        }
        // The name is saved only after isEnabled passes, so a disabled SDK is never stored as the
        // user's choice.
        userSelectedCastScreenSdk = sdkName
        updateCurrentSdk(sdk)
    }

    /**
     * 用于切换默认的投屏SDK
     *
     * @param index 用于标识默认的投屏SDK的索引，默认为0
     */
    fun switchToDefaultSdk(index: Int?) {
        if (userSelectedCastScreenSdk.isNotBlank()) {
            Logger.info("用户手动选择了[$userSelectedCastScreenSdk]，不切换默认投屏SDK")
            return
        }
        // A null index uses 0; an index outside the list, such as 5 or -1 with two entries, falls
        // back to the first SDK.
        val sdk = supportedCastScreenSdkList.getOrElse(index ?: 0) { supportedCastScreenSdkList.first() }
        if (!sdk.isEnabled()) {
            Logger.error("${sdk.getSdkName()}不可用，切换失败")
            return
        }
        updateCurrentSdk(sdk)
    }

    override fun init(app: Application, debugMode: Boolean, configs: JSONObject) {
        isDebugMode = debugMode
        // Every backend is initialized, not only the current one, so a later switch finds it
        // ready.
        supportedCastScreenSdkList.forEach { it.init(app, debugMode, configs) }
    }

    override fun connectDevice(device: CastScreenSdk.CastDevice) = currentSdk.connectDevice(device)

    override fun isConnected() = currentSdk.isConnected()

    override fun isPlaying() = currentSdk.isPlaying()

    override fun getConnectedDevice() = currentSdk.getConnectedDevice()

    override fun isConnecting() = currentSdk.isConnecting()

    override fun stop() = currentSdk.stop()

    override fun startCast(media: CastScreenSdk.CastMedia) {
        isCasting = true
        currentSdk.startCast(media)
    }

    override fun stopCast() {
        isCasting = false
        currentSdk.stopCast()
    }

    override fun isEnabled() = currentSdk.isEnabled()

    override fun dismiss() = currentSdk.dismiss()

    override fun reset() = currentSdk.reset()

    override fun startScan() = currentSdk.startScan()

    override fun getSdkName() = currentSdk.getSdkName()

    override fun stopScan() = currentSdk.stopScan()

    fun addListener(listener: CastScreenSdk.ConnectionNotifier) {
        listeners.ifAbsentAdd(listener)
    }

    fun removeListener(listener: CastScreenSdk.ConnectionNotifier) {
        listeners.remove(listener)
    }

    override fun pause() = currentSdk.pause()

    fun restoreUserSelectedSdk() {
        if (userSelectedCastScreenSdk.isBlank()) return
        // If the saved name matches no SDK or that SDK is disabled, the current SDK stays and the
        // saved name is kept.
        supportedCastScreenSdkList.find { it.getSdkName() == userSelectedCastScreenSdk }?.also { sdk ->
            if (!sdk.isEnabled()) return@also
            Logger.error("用户手动选择了[$userSelectedCastScreenSdk]，切换为该SDK")
            updateCurrentSdk(sdk)
        }
    }

    override fun release() {
        deviceScanListener = null
        listeners.clear()
        playControlListener = null
        // Callbacks are cleared first, so the notifier drops events raised while the backends
        // release; currentSdk itself is not reset.
        supportedCastScreenSdkList.forEach { it.release() }
    }

    override fun resume() {
        currentSdk.resume()
    }

    override fun seekTo(position: Long) = currentSdk.seekTo(position)

    // 将各投屏SDK的事件分发给已注册的回调
    class XECastScreenNotifier : CastScreenSdk.CastNotifier {
        override fun notifyPlayControl(action: (CastScreenSdk.PlayControlListener) -> Unit) {
            // The early return avoids scheduling a task when no listener is set; the field is read
            // again inside the task because it may be cleared in between.
            XECastScreen.playControlListener ?: return
            AppHelper.execute {
                runCatching { XECastScreen.playControlListener?.run { action(this) } }.onFailure(Logger::error)
            }
        }

        override fun notifyDeviceScan(action: (CastScreenSdk.DeviceScanListener) -> Unit) {
            XECastScreen.deviceScanListener ?: return
            AppHelper.execute {
                runCatching { XECastScreen.deviceScanListener?.run { action(this) } }.onFailure(Logger::error)
            }
        }

        override fun notifyDeviceConnection(action: (CastScreenSdk.ConnectionNotifier) -> Unit) {
            // Each listener's call is wrapped separately, so one that throws is logged and the
            // rest still run.
            if (XECastScreen.listeners.isEmpty()) return
            AppHelper.execute {
                XECastScreen.listeners.forEach {
                    runCatching {
                        action(it)
                    }.onFailure { t ->
                        Logger.error(t)
                    }
                }
            }
        }
    }
}
