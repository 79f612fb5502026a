/*
 * Runs a device scan that rotates through the enabled cast SDKs. Attaching the view model to a
 * lifecycle owner makes it XECastScreen's listener and starts scanning on create; on destroy it
 * stops scanning and unregisters. startScan builds an ordered candidate list that begins at the
 * current SDK, and startNextScan takes one candidate at a time, switches XECastScreen to it,
 * starts its scan and arms a 10-second timeout. A timeout with no devices, or a scan error, moves
 * on to the next candidate, and scanning is posted as false once no candidates remain.
 */
package com.valvoza.app.sdk.castscreen.ui.scan

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvoza.app.sdk.castscreen.CastScreenSdk
import com.valvoza.app.sdk.castscreen.CastScreenSdk.CastDevice
import com.valvoza.app.sdk.castscreen.CastScreenSdk.ConnectionNotifier
import com.valvoza.app.sdk.castscreen.CastScreenSdk.DeviceScanListener
import com.valvoza.app.sdk.castscreen.XECastScreen
import com.valvoza.base.log.Logger
import app.ext2.showToast

private const val TAG = "XECastScreen-Scan"

/**
 * 可投屏设备扫描任务
 */
internal class ScanDeviceViewModel : ViewModel(), DefaultLifecycleObserver, DeviceScanListener,
    ConnectionNotifier {

    /**
     * 设备扫描状态
     */
    private val scanningLiveData = MutableLiveData<Boolean>()

    /**
     * 当前可投屏设备列表
     */
    private val devicesLiveData = MutableLiveData<List<DeviceItem>>()

    /**
     * 待扫描的候选 SDK 列表
     */
    private val candidateSdks = mutableListOf<CastScreenSdk>()
    /**
     * Runs timeoutTask on the main thread; stopScan and onDeviceScanError remove it before another
     * candidate is started.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 扫描超时任务
     */
    private val timeoutTask = Runnable {

        // Fires 10 seconds after startNextScan started the current candidate's scan.
        Logger.info(
            "On sdk [${XECastScreen.currentSdk.getSdkName()}] scanning timeout",
            TAG
        )
        // 10秒时间超时重置再次扫描
        if (!hasFoundDevices()) {

            Logger.debug("Device not found, start scanning with next sdk", TAG)
            // Stops the timed-out SDK before updateScanningState switches to the next candidate,
            // or posts false if none remain.
            XECastScreen.stopScan()
            updateScanningState()

        } else {
            // With devices listed, the current SDK keeps scanning and no new timeout is armed.
            Logger.debug("Already found device, scanning task complete.", TAG)
        }
    }

    /**
     * 观察生命周期
     */
    fun observeLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    /**
     * 注册各个SDK监听
     */
    private fun registerSdkListeners() {
        XECastScreen.addListener(this)
        XECastScreen.deviceScanListener = this
    }

    /**
     * 已连接设备时可直接返回，否则返回即结束这次投屏
     */
    fun canGoBack(): Boolean = XECastScreen.isConnected()

    /**
     * 获取设备扫描状态
     */
    fun getScanning(): MutableLiveData<Boolean> {
        return scanningLiveData
    }

    /**
     * 更新扫描状态
     */
    private fun updateScanningState() {
        // Posts true when another candidate's scan was started, false when the candidate list is
        // empty.
        scanningLiveData.postValue(startNextScan())
    }

    /**
     * 获取可投屏设备列表
     */
    fun getDevices(): MutableLiveData<List<DeviceItem>> {
        return devicesLiveData
    }

    /**
     * 清楚当前可用设备列表
     */
    private fun clearDevices() {
        devicesLiveData.postValue(emptyList())
    }

    /**
     * 是否已经有可投设备
     */
    fun hasFoundDevices(): Boolean {
        val devices = devicesLiveData.getValue()
        // Reads the value already delivered on the main thread, so a list sent with postValue but
        // not yet dispatched is not seen here.
        return devices != null && !devices.isEmpty()
    }

    /**
     * 反注册sdk监听
     */
    private fun unregisterSdkListeners() {
        XECastScreen.removeListener(this)
        XECastScreen.deviceScanListener = null
    }

    //region Lifecycle
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // 1.监听sdk事件
        registerSdkListeners()

        // 2. 开始扫描
        startScan()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // 停止扫描
        stopScan()

        // 停止监听
        unregisterSdkListeners()
    }
    //endregion

    /**
     * 开始扫描设备
     */
    fun startScan() {
        // 确保没有在扫描
        stopScan()

        clearDevices()
        // Reorders candidates so the scan begins with the current SDK; see fillCandidates.
        refreshCandidates()
        Logger.debug(
            "Start scan device task with sdk: ${dumpSdkList(candidateSdks)}",
            TAG
        )
        // Follows the false posted by stopScan above; if both posts are still pending, LiveData
        // delivers only this later one.
        updateScanningState()
    }


    /**
     * 停止扫描
     */
    fun stopScan(updateState: Boolean = true) {
        // 停止倒计时
        handler.removeCallbacks(timeoutTask)

        // 停止扫描
        XECastScreen.stopScan()
        // Passing false stops the scan without touching the scanning LiveData.
        if (updateState) {
            scanningLiveData.postValue(false)
        }
    }

    /**
     * 选择设备
     */
    fun selectDevice(device: DeviceItem) {
        val connectedDevice = XECastScreen.getConnectedDevice()
        // Stops an active cast only when the chosen device has a different deviceId; picking the
        // connected device just connects again.
        connectedDevice?.takeIf { device.device.deviceId != it.deviceId }?.let {
            XECastScreen.stopCast()
        }

        XECastScreen.connectDevice(device.device)
    }

    /**
     * 切换SDK
     */
    fun switchSdk() {
        val allSdks = XECastScreen.supportedCastScreenSdkList
        if (allSdks.size <= 1) {
            Logger.info("Not enough SDKs to switch.", TAG)
            return
        }
        val currentSdkName = XECastScreen.currentSdk.getSdkName()
        // Searches every supported SDK, enabled or not, and takes the first whose name differs
        // ignoring case; with [A, B, C], current A gives B, while current B or C gives A.
        val nextSdk = allSdks.firstOrNull { sdk ->
            !currentSdkName.equals(sdk.getSdkName(), ignoreCase = true)
        }
        if (nextSdk == null) {
            Logger.info("No different SDK found.", TAG)
            return
        }
        Logger.info(
            "Switching SDK from $currentSdkName to ${nextSdk.getSdkName()}.",
            TAG
        )
        // startScan then rebuilds the candidates from XECastScreen.currentSdk's name.
        XECastScreen.switchSdk(nextSdk.getSdkName())
        // 切换后重新扫描
        startScan()
    }

    /**
     * 其中一个sdk扫描停止
     */
    override fun onDeviceScanStop(sdk: CastScreenSdk, code: Int, message: String?) {
        super.onDeviceScanStop(sdk, code, message)
        Logger.info("onDeviceScanStop[${sdk.getSdkName()}] $message", TAG)
    }

    /**
     * 其中一个sdk扫描完成
     */
    override fun onDeviceScanResult(sdk: CastScreenSdk, deviceList: List<CastDevice>) {
        super.onDeviceScanResult(sdk, deviceList)
        Logger.info(
            "onDeviceScanResult[${sdk.getSdkName()}] deviceList.size=${deviceList.size}",
            TAG
        )

        try {
            val connectedDeviceId = XECastScreen.getConnectedDevice()?.deviceId
            // Each result replaces the whole list rather than merging earlier results; with three
            // devices only index 2 gets isLast, and selected marks the device whose id matches the
            // connected one.
            val selectableList = deviceList
                .mapIndexed { index, device ->
                    DeviceItem(
                        device = device,
                        selected = device.deviceId == connectedDeviceId,
                        isLast = index == deviceList.lastIndex
                    )
                }
            devicesLiveData.postValue(selectableList)
        } catch (e: Throwable) {
            // A failure while building the list is only logged, leaving the previous list in
            // place.
            Logger.error(e)
        }
    }

    /**
     * 某个sdk扫描出现错误
     */
    override fun onDeviceScanError(sdk: CastScreenSdk, code: Int, message: String?) {
        super.onDeviceScanError(sdk, code, message)

        // The toast below drops a message equal to the text "null", so code 3 with such a message
        // shows just [3].
        Logger.info("onDeviceScanError[${sdk.getSdkName()}] code=${code}, msg=$message", TAG)

        // 提示用户使用新投屏SDK扫描过程出现错误
        showToast("设备搜索出错：[${code}]${message.takeUnless { it == "null" }.orEmpty()}")

        // 出错后检查是否要继续扫描
        handler.removeCallbacks(timeoutTask)
        // The timeout was removed just above so it cannot also advance; the error moves straight
        // to the next candidate or ends scanning.
        updateScanningState()
    }


    /**
     * 检查是否可以进行投屏
     * @return true- 可投屏
     */
    fun isSdkReady(): Boolean {
        // 判断是否在投屏
        return XECastScreen.isPlaying()
    }

    //region

    /**
     * 更新下次准备扫描的候选 SDK 列表。
     */
    private fun refreshCandidates(sdkName: String = XECastScreen.currentSdk.getSdkName()) {
        // Built in a separate list and then copied, so candidateSdks is replaced wholesale.
        val nextCandidates = mutableListOf<CastScreenSdk>()
        fillCandidates(nextCandidates, sdkName)
        candidateSdks.clear()
        candidateSdks.addAll(nextCandidates)
    }

    /**
     * 按轮询顺序构建候选 SDK 列表。
     */
    private fun fillCandidates(target: MutableList<CastScreenSdk>, sdkName: String) {
        // Disabled SDKs never become candidates; names are compared case-sensitively below.
        val allSdks = XECastScreen.supportedCastScreenSdkList.filter { it.isEnabled() }
        // With nothing enabled the candidate list stays empty and startNextScan ends scanning at
        // once.
        if (allSdks.isEmpty()) return
        var cycleIndex = 0
        // With enabled [A, B, C] and sdkName B: index 0 adds nothing, index 1 adds B, indexes 2
        // and 3 add C and A, and index 4 meets B again and returns, giving [B, C, A].
        while (true) {
            val sdk = allSdks.getOrNull(cycleIndex % allSdks.size) ?: break
            if (sdk.getSdkName() == sdkName) {
                if (target.isNotEmpty()) return else target.add(sdk)
            } else if (target.isNotEmpty()) {
                target.add(sdk)
            } else if (cycleIndex / allSdks.size >= 1) {
                // After a full lap without meeting sdkName, all enabled SDKs are used in list
                // order.
                target.addAll(allSdks)
                return
            }
            cycleIndex++
        }
    }

    /**
     * 切换到下一个候选 SDK 并重新启动扫描。
     */
    private fun startNextScan(): Boolean {
        // Candidates are consumed front to back, so each entry is tried once per startScan.
        val nextSdk = candidateSdks.removeFirstOrNull()
        if (nextSdk == null) {
            Logger.debug("No next candidate sdk, scanning task complete.", TAG)
            return false
        }

        XECastScreen.switchSdk(nextSdk.getSdkName())
        Logger.debug(
            "Start scanning with [${XECastScreen.currentSdk.getSdkName()}]",
            TAG
        )
        // Drops devices from the previous candidate so hasFoundDevices judges only this one.
        clearDevices()
        XECastScreen.startScan()
        // 10000 ms; timeoutTask then decides whether to advance.
        handler.postDelayed(timeoutTask, 10000)
        return true
    }

    /**
     * 输出候选 SDK 详情。
     */
    private fun dumpSdkList(list: List<CastScreenSdk>): String =
        list.joinToString(prefix = "", separator = ", ") { sdk -> "${sdk.getSdkName()}" }
    //endregion
}

/** 扫描到的设备及其在列表中的状态 */
data class DeviceItem(val device: CastDevice, val selected: Boolean, val isLast: Boolean)
