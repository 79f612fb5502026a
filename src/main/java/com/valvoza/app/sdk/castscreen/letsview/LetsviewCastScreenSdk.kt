/*
 * Adapts a DLNA sender library to the app's CastScreenSdk interface, driving one DLNASender
 * singleton and reporting results through the injected notifier. init passes the app id and secret
 * from the configs and sets ready only once the library's asynchronous success callback runs.
 * startScanning starts the service, and only after that succeeds does RegistryListener begin
 * feeding renderer devices to the notifier. connectDevice stores the chosen device before the
 * connect result arrives, and DeviceConnectListener keeps or clears it. startPlaying sets the data
 * source and starts the cast, then MethodCallback turns method results into play-control events
 * and session reports, using the shared media and connectedDevice fields.
 */
package com.valvoza.app.sdk.castscreen.letsview

import android.app.Application
import android.net.Uri
import android.util.Base64
import com.pelnemex.dlnasender.api.Constant
import com.pelnemex.dlnasender.api.DLNASender
import com.pelnemex.dlnasender.api.bean.DeviceInfo
import com.pelnemex.dlnasender.api.bean.MediaInfo
import com.pelnemex.dlnasender.api.bean.PositionInfo
import com.pelnemex.dlnasender.api.listener.DLNAControlCallback
import com.pelnemex.dlnasender.api.listener.DLNADeviceConnectListener
import com.pelnemex.dlnasender.api.listener.DLNARegistryListener
import com.pelnemex.dlnasender.api.listener.WXDLNAMethodCallback
import com.pelnemex.dlnasender.api.listener.WxDlnaSenderInitCallback
import com.valvoza.app.sdk.castscreen.CastScreenSdk
import com.valvoza.app.ui.diagnostics.api.DiagnosticsUIApi
import com.valvoza.base.log.Logger
import com.valvoza.base.statistics.StatisticsTracker
import com.valvoza.base.tools.exception.exception
import com.valvoza.base.tools.ext.runOnMain
import app.json.toJson
import app.ext2.toast
import com.valvoza.base.tools.json.JsonFormatter
import com.valvoza.base.tools.json.toJsonArray
import com.valvoza.base.tools.json.toJsonObject
import com.valvoza.base.tools.media.CastMediaInfoParser
import com.valvoza.base.tools.string.notBlank
import app.json.jsonOrgObjectOf as jsonObjectOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.fourthline.cling.model.action.ActionInvocation
import org.fourthline.cling.model.meta.Service
import org.json.JSONObject

/**
 * Letsview（幕享）投屏实现
 */
class LetsviewCastScreenSdk(
    private val notifier: CastScreenSdk.CastNotifier,
) : CastScreenSdk {

    /**
     * Log tag used by every message in this class, including the nested static classes.
     */
    companion object {
        private const val TAG = "XECastScreen-Letsview"
    }

    /** 在 DLNASender 实例上执行，异常只记录日志 */
    private fun dlnaSender(block: (DLNASender) -> Unit) {
        // Wraps every public control call, so any Throwable from getInstance or the block is
        // logged and swallowed; callers never see a failure and get no result back.
        try {
            block(DLNASender.getInstance())
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    /** 同上，并附带一个只打印日志的控制回调 */
    private fun runOnDlnaWithCallback(block: (DLNASender, DLNAControlCallback) -> Unit) {
        // Like dlnaSender, but also creates a fresh ControlCallback for each call, and that
        // callback only writes the outcome to the log.
        try {
            val callback = ControlCallback()
            val sender = DLNASender.getInstance()
            block(sender, callback)
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    /** 是否初始化完毕 */
    private var ready = false

    /**
     * Set in connectDevice before the connection result arrives, so isConnected can be true while
     * connecting. It is cleared by disconnect, by onConnect with a code other than 2000, by
     * onDisconnect, and by a failed "Start".
     */
    private var connectedDevice: DeviceInfo? = null

    /** 是否已经连接了设备 */
    override fun isConnected(): Boolean {
        return connectedDevice != null
    }

    override fun currentDevice(): CastScreenSdk.CastDevice? {
        // Null when nothing is connected or when buildCastDevice throws while reading the device.
        return connectedDevice?.let { buildCastDevice(it) }
    }

    /** whether supports seek operation */
    override fun isSeekable() = true

    /** only support local v/a */
    override fun isLocalOnly() = false

    /**
     * 投屏方式名称
     */
    override fun getCastName() = "幕享"

    /**
     * Passed as the source to every notifier callback, so listeners can tell which SDK raised the
     * event.
     */
    private val controller: CastScreenSdk = this

    override fun init(
        app: Application,
        enable: Boolean,
        configs: JSONObject,
    ) {
        // Any throw during setup, including from the config check or DLNASender.init, is logged
        // and leaves ready false, so isEnabled reports this SDK as off.
        try {
            val appId = configs.optString("letsviewAppId").notBlank()
            val appSecret = configs.optString("letsviewAppSecret").notBlank()
            // Checks both values together: if either key is missing from the configs, the setup is
            // rejected.
            if (appId == null || appSecret == null) {
                "letsviewAppId或letsviewAppSecret配置错误".exception()
            }

            DLNASender.init(app, appId, appSecret, object : WxDlnaSenderInitCallback {
                override fun onSuccess() {
                    Logger.debug("init Letsview cast screen sdk success", TAG)
                    // Set only inside this callback, so isEnabled stays false until the library's
                    // asynchronous init reports success.
                    ready = true
                    try {
                        // A failure here is logged but does not reset ready, so the SDK still
                        // counts as enabled.
                        onInitSdkSuccess()
                    } catch (e: Throwable) {
                        Logger.logException(e)
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    Logger.error("init Letsview cast screen sdk failed. code=${code}, msg=$msg", TAG)
                    ready = false
                }
            })
        } catch (e: Throwable) {
            Logger.error("init Letsview cast screen sdk error. $e", TAG)
            Logger.logException(e)
            ready = false
        }
    }

    private fun onInitSdkSuccess() {
        dlnaSender {
            // Asks the library for periodic position results, which arrive in MethodCallback as
            // "UpdatePosition" and drive onPositionUpdate.
            it.setNeedPositionCallback(true)
            it.setRequestInterval(1)
        }
    }

    private val deviceConnectListener = DeviceConnectListener()

    override fun connectDevice(device: CastScreenSdk.CastDevice) {
        val info = device.castName + ", " + device.other::class.java.simpleName
        Logger.debug("connect device: ${device.name} [$info]", TAG)
        // A device whose other field is not this library's DeviceInfo (for example, one from
        // another cast SDK) is ignored, with no state change.
        val udn = device.other as? DeviceInfo ?: return
        // Stored before the connect result comes back, so isConnected is already true while
        // connecting. DeviceConnectListener clears it again unless the code is 2000.
        connectedDevice = udn
        dlnaSender { dlna ->
            dlna.connectDevice(udn, deviceConnectListener)
        }
    }

    override fun disconnect() {
        Logger.debug("disconnect device", TAG)
        // Only forgets the local device; nothing is sent to the DLNA library, so playback on the
        // receiver is not stopped here.
        connectedDevice = null
    }

    /**
     * Remembered only so that reportCastScreenSession can describe the last started media.
     */
    private var media: CastScreenSdk.CastMedia? = null

    /**
     * A single instance is kept so that removeCallback in startPlaying can find the earlier
     * registration and remove it.
     */
    private val methodCallback = MethodCallback()

    override fun startPlaying(media: CastScreenSdk.CastMedia) {
        StatisticsTracker.track("letsview_cast_start_playing")
        this.media = media

        dlnaSender { dlna ->
            val url = media.url
            val urlObj = MediaInfo.MediaUrl().apply {
                // The media id is derived from the url itself, so the same url always gives the
                // same id; NO_WRAP keeps it on one line, e.g. "ab" becomes "YWI=".
                mediaID = Base64.encodeToString(url.toByteArray(), Base64.NO_WRAP)
                uri = url
                // Every url is sent with the VIDEO media type, whatever the content is.
                mediaType = Constant.MediaType.VIDEO
            }
            val mediaObj = MediaInfo().apply {
                // Falls back to a fixed title when the media has none.
                mediaName = media.title ?: "投屏"
                this.mediaUrls = listOf(urlObj)
            }
            Logger.info("set cast media: $url", TAG)
            // Passing the same id as urlObj tells the sender which of the media's urls to play.
            dlna.setDataSource(
                mediaObj,
                urlObj.mediaID,
            )
            Logger.debug("start casting", TAG)
            dlna.startDLNACast()

            // Removing first means repeated startPlaying calls leave exactly one registration, so
            // each method result is handled once.
            dlna.removeCallback(methodCallback)
            dlna.addCallback(methodCallback)
        }
    }

    override fun stopPlaying() {
        dlnaSender {
            Logger.debug("stop playing", TAG)
            it.stopDLNA()
        }
    }

    /**
     * Reflects only the outcome of init's asynchronous callback; it does not depend on whether
     * scanning or connecting worked.
     */
    override fun isEnabled(): Boolean = ready

    override fun increaseVolume() {
        dlnaSender {
            Logger.debug("volume up", TAG)
            // Raises the volume by a fixed step of 10 on each call; decreaseVolume lowers it by
            // the same step.
            it.setVolume(true, 10)
        }
    }

    override fun decreaseVolume() {
        dlnaSender {
            Logger.debug("volume down", TAG)
            it.setVolume(false, 10)
        }
    }

    override fun release() {
        dlnaSender {
            Logger.debug("release Letsview cast screen sdk", TAG)
            it.clearCallback()
            it.unregisterListener(registryListener)
            it.destroy()
            // Runs inside the guarded block, so if clearCallback, unregisterListener or destroy
            // throws, ready stays true.
            ready = false
        }
    }

    override fun pause() {
        dlnaSender {
            Logger.debug("pause", TAG)
            it.pause()
        }
    }

    override fun resume() {
        dlnaSender {
            Logger.debug("resume", TAG)
            it.play()
        }
    }

    override fun seekTo(position: Long) {
        dlnaSender {
            Logger.debug("seek to: ${position}s", TAG)
            // The position is passed through as is; the log treats it as seconds.
            it.seekTo(position)
        }
    }

    override fun startScanning() {
        dlnaSender { dlna ->
            Logger.debug("start scanning", TAG)
            Logger.debug("init service", TAG)
            // Scanning is started by initializing the service. The device listener is registered
            // only when that init succeeds, in InitServiceCallback.onSuccess.
            dlna.initService(
                InitServiceCallback(
                    dlna,
                    this
                )
            )
        }
    }

    override fun stopScanning() {
        dlnaSender {
            // Stops device browsing, but registryListener stays registered until release.
            it.stopBrowser()
        }
    }

    private val registryListener = RegistryListener()

    /**
     * A static nested class, so it holds the SDK explicitly to reach its registryListener.
     */
    private class InitServiceCallback(
        private val sender: DLNASender,
        private val sdk: LetsviewCastScreenSdk,
    ) : DLNASender.DLNAInitCallback {
        override fun onSuccess(code: Int) {
            Logger.debug("init service success: $code", TAG)
            sender.registerDeviceListener(sdk.registryListener)
        }

        override fun onFailure(code: Int, msg: String?) {
            // On failure no listener is registered, so no scan results arrive; the user sees a
            // toast with the code and message.
            Logger.warn("init service failed: [$code]$msg", TAG)
            "投屏服务启动失败: [$code]$msg".toast()
        }
    }

    /** device type of device info */
    private fun deviceTypeOf(info: DeviceInfo): String? {
        // Null when the device or its type is missing; toScanDevice uses the same path to filter
        // devices.
        return info.device?.type?.type
    }

    /** 将 "时:分:秒" 转 秒 */
    private fun parseSeconds(s: String): Long {
        // Reads fixed two-digit fields from an "HH:MM:SS" string, e.g. "01:02:03" gives 3 + 2×60 +
        // 1×3600 = 3723. A string that is too short or not numeric returns -1.
        return try {
            s.substring(6, 8).toLong() +
                    s.substring(3, 5).toLong() * 60 +
                    s.substring(0, 2).toLong() * 3600
        } catch (e: Throwable) {
            -1
        }
    }

    private fun logUnsupported(s: String) {
        Logger.warn("$s not supported!", TAG)
    }

    private inner class RegistryListener : DLNARegistryListener() {

        override fun onDeviceChanged(dmrDevice: List<DeviceInfo>?) {
            // A null list is ignored, so the notifier keeps its previous results.
            dmrDevice ?: return
            notifyDeviceScanResult(dmrDevice)
        }

        override fun onRenderDeviceChanged(devices: List<DeviceInfo>?) {
            devices ?: return
            // Render-device updates are only logged; scan results come from onDeviceChanged alone.
            Logger.debug("onRenderDeviceChanged: size=${devices.size}", TAG)
        }
    }

    /**
     * Logs every device that can be turned into JSON, then notifies with only the devices that
     * pass toScanDevice, so the log can list more devices than the listener gets.
     */
    private fun notifyDeviceScanResult(devices: List<DeviceInfo>) = StringBuilder().let {
        it.append("onDeviceChanged: size=${devices.size}")
        it.appendLine()
        it.append(JsonFormatter.format(devices.mapNotNull { buildDeviceJson(it) }.toJsonArray().toString()))
        it.appendLine()
        Logger.debug(it.toString(), TAG)
        notifier.notifyDeviceScan {
            onDeviceScanResult(
                controller,
                devices.mapNotNull {
                    toScanDevice(it)
                }
            )
        }
    }

    private fun notifyPlayControl(
        block: CastScreenSdk.PlayControlListener.() -> Unit,
    ) {
        try {
            // Any exception thrown by a listener is logged, so it cannot escape into the library's
            // callback thread.
            notifier.notifyPlayControl(block)
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    private class ControlCallback : DLNAControlCallback {
        override fun onFailure(
            invocation: ActionInvocation<out Service<*, *>>?,
            code: Int,
            msg: String?,
        ) {
            // Reports only the failed action's name and message; nothing is returned to the
            // caller.
            Logger.warn("DLNASender call onFailure: ${invocation?.action?.name}, $msg", TAG)
        }

        override fun onReceived(
            invocation: ActionInvocation<out Service<*, *>>?,
            vararg args: Any?,
        ) {
            Logger.debug("DLNASender call onReceived: ${invocation?.action?.name}", TAG)
        }

        override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {
            Logger.debug("DLNASender call onSuccess: ${invocation?.action?.name}", TAG)
        }
    }

    private inner class MethodCallback : WXDLNAMethodCallback {
        override fun onSuccess(method: String?, obj: Any?) {
            // "UpdatePosition" is skipped here because it arrives on every position tick; it is
            // logged further down.
            if (method != "UpdatePosition") {// UpdatePosition 不打印日志
                Logger.info("method call success: method=$method, obj=$obj", TAG)
            }
            // When obj is not the expected type, return leaves onSuccess and no event is sent.
            when (method) {
                "GetPosition" -> (obj as? PositionInfo ?: return)
                    .also {
                        Logger.debug("get position: $it", TAG)
                    }

                "GetVolume" -> Logger.debug("get volume: $obj", TAG)
                "GetState" -> (obj as? Constant.State ?: return)
                    .also {
                        Logger.debug("get state: $it", TAG)
                        when (it) {
                            // A "GetState" result maps directly to the matching listener event;
                            // any state not listed is ignored.
                            Constant.State.Play -> notifyPlayControl { onPlay(controller) }
                            Constant.State.Pause -> notifyPlayControl { onPause(controller) }
                            Constant.State.Stop -> notifyPlayControl { onStop(controller) }
                            Constant.State.Loading -> notifyPlayControl { onLoading(controller) }
                            Constant.State.Complete -> {
                                // Completion is not reported while isReceiverOccupy is true.
                                if (DLNASender.getInstance().isReceiverOccupy) {
                                    return
                                }
                                notifyPlayControl { onComplete(controller) }
                            }
                            else -> {}
                        }
                    }

                "Play" -> notifyPlayControl { onPlay(controller) }
                "Stop" -> {
                    Logger.debug("stop dlna cast", TAG)
                    notifyPlayControl { onStop(controller) }
                }

                "UpdatePosition" -> (obj as? PositionInfo ?: return)
                    .also {
                        Logger.debug("update position: $it", TAG)
                        // Sends the elapsed time from parseSeconds, which is -1 when relTime is
                        // malformed, together with the library's own duration in seconds.
                        notifyPlayControl {
                            onPositionUpdate(
                                controller,
                                parseSeconds(it.relTime),
                                it.trackDurationSeconds
                            )
                        }
                    }

                "Pause" -> {
                    notifyPlayControl { onPause(controller) }
                }

                "Start" -> {
                    // A successful "Start" is the only point that reports a successful session.
                    reportCastScreenSession(true)
                    StatisticsTracker.track("letsview_cast_start_success")
                }
            }
        }

        override fun onFailure(method: String?, code: Int, msg: String?) {
            Logger.warn("method call failed: method=$method, code=$code, msg=$msg", TAG)
            when (method) {
                "Start" -> {
                    when (code) {
                        // These codes get a retry toast and onRetry, code 4 gets a no-response
                        // toast, and any other code gets a generic failure toast. All branches
                        // then report, disconnect and track the same way.
                        3107, 3106, 3103, 3102, 21001, 3109, 3001 -> {
                            runOnMain { "投屏失败，正在重试\n$msg".toast() }
                            notifyPlayControl {
                                onRetry(controller, code)
                            }
                        }

                        4 -> {
                            runOnMain { "接收端设备无响应：$msg".toast() }
                        }

                        else -> {//其他情况就提示出来
                            runOnMain { "投屏失败：$msg".toast() }
                        }
                    }
                    reportCastScreenSession(false, "$code, $msg")
                    // Runs after reportCastScreenSession, which has already captured
                    // connectedDevice, so the failure report still includes the device.
                    disconnect()
                    StatisticsTracker.track(
                        "letsview_cast_start_failure",
                        "code" to code.toString(),
                        "msg" to (msg ?: "")
                    )
                }
            }
        }
    }

    /** 上报投屏结果 */
    private fun reportCastScreenSession(
        success: Boolean,
        error: String? = null,
    ) {
        // Nothing is reported if no media was started, because there is no url to describe.
        val media = this.media ?: return
        val connected = connectedDevice
        // The device is read before the coroutine starts, so a later disconnect cannot change what
        // gets reported. The work runs on IO in GlobalScope, outside any lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val mediaInfo = CastMediaInfoParser.parse(media.url)
                // If parsing the url throws, the path is reported as null instead of failing the
                // whole report.
                val path = try {
                    Uri.parse(media.url).path
                } catch (e: Throwable) {
                    null
                }
                val device = connected?.let {
                    buildDeviceJson(it)
                } ?: "none"
                val data = jsonObjectOf(
                    "media_info" to mediaInfo.toJson().toJsonObject(),
                    "resource_id" to media.extra?.optString("resource_id"),
                    "url_path" to path,
                    "error" to error,
                    "connectedDevice" to device,
                )
                DiagnosticsUIApi.reportCastscreenResult(success, 1, data.toString())
            } catch (e: Throwable) {
                Logger.logException(e)
            }
        }
    }

    /**
     * Returns null instead of throwing when reading the device fails. uniqueId falls back to the
     * device name when the UDN is missing or blank.
     */
    private fun buildCastDevice(info: DeviceInfo): CastScreenSdk.CastDevice? {
        return try {
            CastScreenSdk.CastDevice(
                name = info.name,
                uniqueId = info.device?.identity?.udn?.identifierString.notBlank()
                    ?: info.name,
                other = info,
                castName = getCastName(),
            )
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Any throw while reading device fields drops the whole entry, and callers skip it with
     * mapNotNull. A missing version is written as "null.null".
     */
    private fun buildDeviceJson(info: DeviceInfo): JSONObject? {
        return try {
            val device = info.device
            jsonObjectOf(
                "name" to info.name,
                "deviceType" to deviceTypeOf(info),
                "mediaID" to info.mediaID,
                "oldMediaId" to info.oldMediaID,
                "state" to info.state,
                "isConnected" to info.isConnected,
                "device" to device?.let {
                    jsonObjectOf(
                        "version" to "${it.version?.major}.${it.version?.minor}",
                        "typeString" to it.type?.toString(),
                        "details" to it.details?.let {
                            jsonObjectOf(
                                "baseURL" to it.baseURL?.toString(),
                                "friendlyName" to it.friendlyName,
                                "manufacturerDetails" to it.manufacturerDetails?.let {
                                    jsonObjectOf(
                                        "manufacturer" to it.manufacturer,
                                        "manufacturerURI" to it.manufacturerURI?.toString(),
                                    )
                                },
                                "serialNumber" to it.serialNumber,
                                "upc" to it.upc,
                                "presentationURI" to it.presentationURI?.toString(),
                                "dlnaDocs" to it.dlnaDocs?.map { it.toString() }?.toJsonArray(),
                                "dlnaCaps" to it.dlnaCaps?.toString(),
                                "secProductCaps" to it.secProductCaps?.toString(),
                            )
                        },
                        "hasIcons" to it.hasIcons(),
                        "hasServices" to it.hasServices(),
                        "hasEmbeddedDevices" to it.hasEmbeddedDevices(),
                        "displayString" to it.displayString
                    )
                }
            )
        } catch (e: Throwable) {
            null
        }
    }

    /** 只有类型未知或是 MediaRenderer 的设备才作为扫描结果 */
    private fun toScanDevice(info: DeviceInfo): CastScreenSdk.CastDevice? {
        // A device of unknown type passes, since it may still be a renderer; any other type must
        // contain "MediaRenderer".
        val type = info.device?.type?.type
        return if (type == null || type.contains("MediaRenderer")) {
            buildCastDevice(info)
        } else {
            null
        }
    }

    private inner class DeviceConnectListener : DLNADeviceConnectListener {

        override fun onConnect(
            info: DeviceInfo?,
            code: Int,
        ) {
            Logger.debug("onConnect: ${info?.name}, code=${code}", TAG)
            // The stored device is cleared before the null check, so a failed code with a null
            // info still resets isConnected.
            if (code != 2000) {
                connectedDevice = null
            }
            val device = info?.let { buildCastDevice(it) } ?: return
            // Only code 2000 is reported as a connection. Other codes are logged and clear the
            // stored device. A null info is not reported for any code.
            if (code == 2000) {
                notifier.notifyDeviceConnection {
                    onConnected(controller, device, code)
                }
            }
        }

        override fun onDisconnect(info: DeviceInfo?, code: Int) {
            Logger.debug("onDisconnect: ${info?.name}, code=${code}", TAG)
            // Always clears the stored device, even when info is null and no listener is told.
            connectedDevice = null
            val device = info?.let { buildCastDevice(it) } ?: return
            notifier.notifyDeviceConnection {
                onDisconnected(controller, device, code.toString())
            }
        }
    }
}
