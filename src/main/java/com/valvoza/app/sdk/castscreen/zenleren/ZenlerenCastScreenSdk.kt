/*
 * Connects the app's cast screen interface to LelinkSourceSDK. initSdk binds the SDK with an app
 * id and secret read from the config, and a successful bind registers listeners. Those listeners
 * turn browse, connect and playback callbacks into calls on the notifier. The target device is
 * kept in deviceInfo: connectDevice or onConnect sets it, and a disconnect clears it. startPlaying
 * sends media to that device, and playStarted and paused, shared with the player callbacks, decide
 * when a start is reported and when replaying the same URL becomes a resume.
 */
package com.valvoza.app.sdk.castscreen.zenleren

import android.app.Application
import android.content.Context
import android.net.Uri
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.INewPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.bean.BrowserConfigBean
import com.hpplay.sdk.source.bean.CastBean
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.valvoza.app.sdk.castscreen.CastScreenSdk
import com.valvoza.app.ui.diagnostics.api.DiagnosticsUIApi
import com.valvoza.base.log.Logger
import com.valvoza.base.statistics.StatisticsTracker
import com.valvoza.base.tools.exception.ErrorToaster
import app.json.toJson
import com.valvoza.base.tools.json.JsonFormatter
import com.valvoza.base.tools.json.toJSONArray
import com.valvoza.base.tools.json.toJSONObject
import com.valvoza.base.tools.media.MediaInfoParser
import com.valvoza.base.tools.string.StringUtils
import app.json.jsonOrgObjectOf as jsonObjectOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

private const val L_TAG = "XECastScreen-Zenleren"

/**
 * Holds no SDK reference of its own; each control call gets the instance from
 * LelinkSourceSDK.getInstance() through runOnSdk, and callbacks are forwarded through the notifier
 * passed in here.
 */
class ZenlerenCastScreenSdk(private val notifier: CastScreenSdk.CastNotifier) : CastScreenSdk {

    /**
     * The device that media is cast to; isConnected and getCurrentDevice are derived only from
     * whether this is non-null.
     */
    private var deviceInfo: LelinkServiceInfo? = null
    /**
     * Becomes true only from the bind callback's result; initSdk failure and release reset it,
     * isEnabled reports it, and bindSdk2 skips binding while it is true.
     */
    private var sdkReady = false
    private var currentMedia: CastScreenSdk.CastMedia? = null
    /**
     * True once a start has been reported for the current media; startPlaying, completion, stop
     * and error reset it so the next onStart is reported again.
     */
    private val playStarted = AtomicBoolean(false)
    /**
     * Set by onPause; lets a later onStart be reported as a restart, and lets startPlaying with
     * the same URL resume instead of recasting.
     */
    private val paused = AtomicBoolean(false)

    /**
     * Maps the disconnect state and extra codes to a user-facing message; e.g. what=212010,
     * extra=212011 gives its own text, while what=212010, extra=5 falls back to the generic
     * message ending in "(5)", and an unknown what puts both numbers in the text.
     */
    private fun describeConnectError(what: Int, extra: Int): String =
        when (what) {
            212000 -> when (extra) {
                212001 -> "投屏已断开"
                212013 -> "电视端开启了防骚扰模式，此次连接被拒绝，请重试"
                212014 -> "电视端开启了防骚扰模式，本次连接超时未处理，请重试"
                212015 -> "电视端开启了防骚扰模式，被加入黑名单无法投屏"
                else -> "投屏已断开（$extra）"
            }

            212010 -> when (extra) {
                212011 -> "局域网设备网络不通"
                212018 -> "电视不在线，重新连接"
                else -> "投屏连接失败（$extra）"
            }

            212012 -> "电视端开启了防骚扰模式，请在电视上允许投屏"

            else -> "未知原因（$what, $extra）"
        }

    /**
     * Returns early once bound, so repeated initSdk calls after a successful bind do not bind
     * again.
     */
    private fun bindSdk2(context: Context, appId: String, appSecret: String) {
        if (sdkReady) {
            return
        }
        // The result arrives in a callback, so sdkReady and the listeners are set up only when the
        // SDK answers, not when this method returns.
        LelinkSourceSDK.getInstance().bindSdk(context, appId, appSecret) {
            sdkReady = it
            if (it) {
                Logger.debug("init Zenleren cast screen sdk success", L_TAG)
                setupSdkListeners()
            } else {
                Logger.warn("init Zenleren cast screen sdk failed", L_TAG)
            }
        }
    }

    /**
     * Inline, so a return@runOnSdk inside the block exits only the block; any Throwable from the
     * SDK is logged and not rethrown, so callers never see SDK failures.
     */
    private inline fun runOnSdk(block: (LelinkSourceSDK) -> Unit) {
        try {
            block(LelinkSourceSDK.getInstance())
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }

    /**
     * Wraps play-control notifications so an exception in a listener is logged instead of escaping
     * into the SDK callback thread.
     */
    private fun runOnNotifier(block: (CastScreenSdk.PlayControlListener) -> Unit) {
        try {
            notifier.notifyPlayControl(block)
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }

    /**
     * Registers the browse, connect and player listeners; it runs only from the successful bind
     * callback, so no callbacks are forwarded before binding succeeds.
     */
    private fun setupSdkListeners() {
        runOnSdk {
            it.setBrowseResultListener { resultCode, list ->
                Logger.debug("onBrowse: resultCode=${describeBrowseCode(resultCode)}, size=${list.size}", L_TAG)
                // The when below runs as the receiver block of notifyDeviceScan, so onDevicesFound
                // and the others are the scan listener's methods.
                notifier.notifyDeviceScan {
                    // Result codes not matched below cause no listener call; only the log line
                    // above records them.
                    when (resultCode) {
                        1 -> {
                            Logger.debug(buildString {
                                append("BROWSE_SUCCESS: size=${list.size}").append('\n')
                                // This JSON is used only for the log text; devices whose
                                // toDeviceJson fails are dropped from it.
                                val devices = list.mapNotNull { deviceInfo ->
                                    deviceInfo.toDeviceJson()
                                }.toJSONArray()
                                append(JsonFormatter.format(devices.toString()))
                                append('\n')
                            }, L_TAG)
                            // Devices whose conversion throws are left out of the list given to
                            // the listener, so it may be shorter than the SDK's list.
                            onDevicesFound(this@ZenlerenCastScreenSdk, list.mapNotNull { deviceInfo ->
                                deviceInfo.toCastDevice()
                            })
                        }

                        // Codes 4, -1 and -2 are reported as scan failures, each with its own
                        // message rather than the describeBrowseCode text.
                        4 -> {
                            onScanFailed(this@ZenlerenCastScreenSdk, resultCode, "无网络连接，请检查网络设置")
                        }

                        -1 -> {
                            onScanFailed(this@ZenlerenCastScreenSdk, resultCode, "授权失败，请重新打开App重试")
                        }

                        -2 -> {
                            onScanFailed(this@ZenlerenCastScreenSdk, resultCode, "授权超时，请重试")
                        }

                        // Codes 3 and 2 both end the scan normally, passing the describeBrowseCode
                        // text as the reason.
                        3 -> {
                            onScanFinished(this@ZenlerenCastScreenSdk, resultCode, describeBrowseCode(resultCode))
                        }

                        2 -> {
                            onScanFinished(this@ZenlerenCastScreenSdk, resultCode, describeBrowseCode(resultCode))
                        }
                    }
                }
            }
            it.setConnectListener(object : IConnectListener {
                override fun onConnect(deviceInfo: LelinkServiceInfo?, type: Int) {
                    Logger.debug("onConnect: ${deviceInfo?.name}, connectType=$type", L_TAG)
                    // The device is stored and announced only if it converts to a CastDevice; a
                    // null or failing device leaves deviceInfo unchanged.
                    deviceInfo?.toCastDevice()?.let { discovered ->
                        this@ZenlerenCastScreenSdk.deviceInfo = deviceInfo
                        notifier.notifyDeviceConnection {
                            onDeviceConnected(this@ZenlerenCastScreenSdk, discovered, type)
                        }
                    }
                }

                override fun onDisconnect(deviceInfo: LelinkServiceInfo?, state: Int, ext: Int) {
                    // The message is built from the state and ext codes through
                    // describeConnectError before the null check, so it is also logged for a null
                    // device.
                    val msg = describeConnectError(state, ext)
                    Logger.debug("onDisconnect: ${deviceInfo?.name}, msg=$msg, extra=$ext", L_TAG)
                    // deviceInfo is cleared only when the reported device converts, and it is
                    // cleared whichever device was previously stored.
                    deviceInfo?.toCastDevice()?.let { disconnected ->
                        this@ZenlerenCastScreenSdk.deviceInfo = null
                        notifier.notifyDeviceConnection {
                            onDeviceDisconnected(this@ZenlerenCastScreenSdk, disconnected, msg)
                        }
                    }
                }
            })
            it.setNewPlayListener(object : INewPlayerListener {
                override fun onStart(castBean: CastBean?) {
                    Logger.info("onStart", L_TAG)
                    // Reports the first onStart after a cast and any onStart after a pause; e.g.
                    // start reports and sets playStarted, a second onStart while playing fails the
                    // compareAndSet and is ignored, and onStart after onPause reports again.
                    if (paused.get() || playStarted.compareAndSet(false, true)) {
                        onStart()
                    }
                }

                // Sends a success session report and a statistics event, then clears paused so
                // later onStart calls are deduplicated again.
                private fun onStart() {
                    reportSession(true)
                    StatisticsTracker.track("zenleren_cast_start")
                    paused.set(false)
                    runOnNotifier {
                        it.onPlayStarted(this@ZenlerenCastScreenSdk)
                    }
                }

                override fun onPause(castBean: CastBean?) {
                    Logger.info("onPause", L_TAG)
                    paused.set(true)
                    runOnNotifier {
                        it.onPlayPaused(this@ZenlerenCastScreenSdk)
                    }
                }

                override fun onLoading(castBean: CastBean?) {
                    runOnNotifier {
                        it.onPlayLoading(this@ZenlerenCastScreenSdk)
                    }
                }

                // Info, volume and similar callbacks are ignored and never reach the listener.
                override fun onInfo(castBean: CastBean?, what: Int, extra: String?) {
                }

                override fun onInfo(castBean: CastBean?, what: Int, extra: Int) {
                }

                override fun onSeekComplete(castBean: CastBean?, totalTime: Int) {
                    runOnNotifier {
                        it.onSeekCompleted(this@ZenlerenCastScreenSdk, totalTime)
                    }
                }

                override fun onPositionUpdate(castBean: CastBean?, duration: Long, position: Long) {
                    Logger.info("onPositionUpdate. position=$position, duration=$duration", L_TAG)
                    runOnNotifier {
                        it.onPlayPositionUpdate(this@ZenlerenCastScreenSdk, position, duration)
                    }
                }

                override fun onVolumeChanged(castBean: CastBean?, percent: Float) {
                }

                // Completion, stop and error all reset both flags, so the next cast starts with a
                // fresh start report.
                override fun onCompletion(castBean: CastBean?, totalTime: Int) {
                    playStarted.set(false)
                    paused.set(false)
                    runOnNotifier {
                        it.onPlayCompleted(this@ZenlerenCastScreenSdk)
                    }
                }

                override fun onStop(castBean: CastBean?) {
                    playStarted.set(false)
                    paused.set(false)
                    runOnNotifier {
                        it.onPlayStopped(this@ZenlerenCastScreenSdk)
                    }
                }

                // Reports a failed session with the what and extra codes as the error text before
                // notifying the listener.
                override fun onError(castBean: CastBean?, what: Int, extra: Int) {
                    playStarted.set(false)
                    paused.set(false)
                    reportSession(false, "$what, $extra")
                    StatisticsTracker.track("zenleren_cast_error", "what" to what.toString(), "extra" to extra.toString())
                    runOnNotifier {
                        it.onPlayError(this@ZenlerenCastScreenSdk, what, extra)
                    }
                }
            })
        }
    }

    /**
     * Text for browse result codes, used in logs and as the reason for finished scans; unknown
     * codes become their number as text.
     */
    private fun describeBrowseCode(code: Int): String = when (code) {
        -2 -> "授权超时，请重试"
        -1 -> "授权失败，请重新打开App"
        1 -> "搜索成功"
        2 -> "已停止搜索设备"
        3 -> "搜索设备超时"
        4 -> "网络已断开"
        else -> code.toString()
    }

    /**
     * Does nothing when no media has been cast; otherwise it builds and sends the report on an IO
     * coroutine not tied to any lifecycle.
     */
    private fun reportSession(success: Boolean, errorMsg: String? = null) {
        val myMedia = currentMedia ?: return
        GlobalScope.launch(Dispatchers.IO) {
            val mediaInfo = MediaInfoParser.parse(myMedia.url)
            // A URL that fails to parse leaves url_path null instead of stopping the report.
            val urlPath = runCatching {
                Uri.parse(myMedia.url).path
            }.getOrNull()
            runCatching {
                // deviceInfo is read when the coroutine runs, not when reportSession is called, so
                // a device change in between shows in the report; any failure is only logged.
                DiagnosticsUIApi.reportCastscreenResult(success, 0, jsonObjectOf(
                    "media_info" to mediaInfo.toJson().toJSONObject(),
                    "resource_id" to myMedia.extras?.optString("resource_id"),
                    "url_path" to urlPath,
                    "error" to errorMsg,
                    "connectedDevice" to (deviceInfo?.toDeviceJson() ?: "none"),
                ).toString())
            }.onFailure {
                Logger.logException(it)
            }
        }
    }

    /**
     * Passes the device name for both of the first two arguments and the raw SDK object as the
     * third; any exception becomes null.
     */
    private fun LelinkServiceInfo.toCastDevice(): CastScreenSdk.CastDevice? = runCatching {
        CastScreenSdk.CastDevice(name, name, this@toCastDevice, getProviderName())
    }.getOrNull()

    /**
     * Collects device fields for logs and reports; any exception while reading them yields null.
     */
    private fun LelinkServiceInfo.toDeviceJson(): JSONObject? = runCatching {
        jsonObjectOf(
            "name" to name,
            "uid" to uid,
            "alias" to alias,
            "port" to port,
            "isLocalWifi" to isLocalWifi,
            "types" to types,
            "manufacturer" to manufacturer,
            "remotePort" to remotePort,
            "platform" to platform,
        )
    }.getOrNull()

    override fun getProviderName(): String = "乐播"

    /**
     * Reads the id and secret from configs; a blank or missing value makes either of them null,
     * and every failure, including the one raised below, is logged and leaves sdkReady false.
     */
    override fun initSdk(app: Application, isDebug: Boolean, configs: JSONObject) {
        runCatching {
            val id = StringUtils.nullIfBlank(configs.optString("hpplayAppId"))
            val sec = StringUtils.nullIfBlank(configs.optString("hpplayAppSecret"))
            if (id == null || sec == null) {
                ErrorToaster.throwError("hpplayAppId或hpplayAppSecret配置错误")
            }
            // Reached only with both values non-null, because the check above raises an error when
            // either is null.
            bindSdk2(app, id, sec)
        }.onFailure {
            Logger.error("init Zenleren cast screen sdk error. $it", L_TAG)
            Logger.logException(it)
            sdkReady = false
        }
    }

    /**
     * Records the chosen device locally; this method itself makes no SDK call.
     */
    override fun connectDevice(device: CastScreenSdk.CastDevice) {
        Logger.debug("connect device: ${device.name} [${device.providerName}, ${device.rawDevice.javaClass.simpleName}]", L_TAG)
        // A raw device that is not a LelinkServiceInfo returns early and keeps the previously
        // stored device.
        deviceInfo = device.rawDevice as? LelinkServiceInfo ?: return
    }

    override fun isConnected(): Boolean = deviceInfo != null

    override fun getCurrentDevice(): CastScreenSdk.CastDevice? = deviceInfo?.toCastDevice()

    /**
     * Clears only the stored device; no SDK call is made, so a running cast is not stopped here.
     */
    override fun disconnectDevice() {
        Logger.debug("disconnect device", L_TAG)
        deviceInfo = null
    }

    /**
     * The statistics event is sent on every call, including calls that only resume.
     */
    override fun startPlaying(media: CastScreenSdk.CastMedia) {
        StatisticsTracker.track("zenleren_cast_start_playing")
        // Read before currentMedia is replaced so the URL can be compared with the new media.
        val previousMedia = currentMedia
        currentMedia = media
        runOnSdk {
            // While paused on the same media, this resumes the existing cast and sends nothing new
            // to the SDK. It also clears the pause flag here rather than in a callback.
            if (previousMedia?.url == media.url && paused.compareAndSet(true, false)) {
                Logger.debug("Resume casting", L_TAG)
                it.resume()
                return@runOnSdk
            }
            val extraData = "https://cast-origin.example"
            it.startPlayMedia(LelinkPlayerInfo().apply {
                url = media.url
                header = mapOf("Referer" to extraData).toJson()
                type = 102
                zenlerenServiceInfo = deviceInfo
                Logger.info("set cast media: $url", L_TAG)
            }.also {
                // This runs while the argument is built, before startPlayMedia is called, so both
                // flags are clear before any callback for the new media arrives.
                playStarted.set(false)
                paused.set(false)
                Logger.debug("startPlayMedia", L_TAG)
            })
        }
    }

    override fun stopPlaying() {
        runOnSdk {
            Logger.debug("stopPlay", L_TAG)
            it.stopPlay()
        }
    }

    override fun isEnabled(): Boolean = sdkReady

    /**
     * Stops playback first, then unbinds; clearing sdkReady lets a later initSdk bind again.
     */
    override fun release() {
        Logger.debug("release Zenleren cast screen sdk", L_TAG)
        stopPlaying()
        runOnSdk {
            it.unBindSdk()
        }
        sdkReady = false
    }

    override fun increaseVolume() {
        runOnSdk {
            Logger.debug("addVolume", L_TAG)
            it.addVolume()
        }
    }

    override fun decreaseVolume() {
        runOnSdk {
            Logger.debug("subVolume", L_TAG)
            it.subVolume()
        }
    }

    /**
     * Enables all three discovery modes the config offers; results arrive through the browse
     * listener registered at bind time.
     */
    override fun startScanning() {
        runOnSdk {
            Logger.debug("start browse", L_TAG)
            it.startBrowse(BrowserConfigBean().also { cfg ->
                cfg.useZenleren = true
                cfg.useDlna = true
                cfg.useBLE = true
            })
        }
    }

    override fun stopScanning() {
        runOnSdk {
            Logger.debug("stop browse", L_TAG)
            it.stopBrowse()
        }
    }

    /**
     * Does not touch paused; the onStart callback that follows clears it.
     */
    override fun resume() {
        runOnSdk {
            Logger.debug("resume", L_TAG)
            it.resume()
        }
    }

    override fun pause() {
        runOnSdk {
            Logger.debug("pause", L_TAG)
            it.pause()
        }
    }

    /**
     * The Long position is converted with toInt, which keeps only its low 32 bits.
     */
    override fun seekTo(position: Long) {
        runOnSdk {
            Logger.debug("seekTo $position", L_TAG)
            it.seekTo(position.toInt())
        }
    }

    /**
     * Both capabilities are reported as constant true, whatever the connected device supports.
     */
    override fun supportsVolume(): Boolean = true

    override fun supportsSeek(): Boolean = true
}
