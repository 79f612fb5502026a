/*
 * Watches load during a TRTC session and shows tips when the network or the device looks strained.
 * The TRTC callbacks store the latest quality, app CPU and worst packet loss.
 * startCheckMobileDevices fetches limits from the server, then polls on the main thread and
 * compares memory and CPU against those limits. Polling stops when the lifecycle owner is
 * destroyed.
 */
package com.valvoza.teacher.ui.torvotra.manager

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.PerformanceLimitationResponse
import com.valvoza.base.tools.app.MemoryUtils
import app.ext2.showTip
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.math.max

class MonitoringController(lifecycleOwner: LifecycleOwner) : DefaultLifecycleObserver {
    private val cpuThreshold = 95
    private val memoryThreshold = 95
    private val lossThreshold = 30

    private var scope: CoroutineScope? = null
    var disposable: Disposable? = null
    private var cpuUsage: Int = 0
    private var maxPacketLoss: Int = 0
    private var quality: Int = 0

    /**
     * Observing the owner lets onDestroy dispose the polling, and lifecycleScope cancels a pending
     * limit request on destroy.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        scope = lifecycleOwner.lifecycleScope
    }

    private fun obtainApplication(): Application = Utils.getApp()

    private fun disposeSubscription() {
        disposable?.run {
            dispose()
            disposable = null
        }
    }

    fun onQualityChanged(trtcQuality: TRTCCloudDef.TRTCQuality) {
        quality = trtcQuality.quality
    }

    fun onStatistics(statistics: TRTCStatistics) {
        cpuUsage = statistics.appCpu
        maxPacketLoss = max(statistics.upLoss, statistics.downLoss)
    }

    /**
     *
     * 提醒规则：
     *
     * 网络质量在4-5档时，界面可能卡顿
     *
     * CPU或内存占用较高时，界面可能卡顿
     */
    fun startCheckMobileDevices() {

        // If the limit request throws, runCatching swallows the error and no polling starts. A
        // success first disposes any earlier subscription, so repeated calls keep a single
        // interval.
        scope?.launch {

            runCatching { BigclassApi.performanceLimitation2() }
                .onSuccess { response ->
                    disposeSubscription()

                    // The first check runs after 4 s and then every 5 s, at 4, 9, 14 s and so on.
                    disposable = Observable.interval(4000, 5000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            checkDevices(response, it)
                        }
                }

        }
    }

    private fun checkDevices(
        response: PerformanceLimitationResponse.Limitation?,
        interval: Long?
    ) {
        runCatching {
            val memoryUsage = MemoryUtils.getMemUsedPercent(obtainApplication())
            // The server limit is used when it is present. For example, a memoryLimit of 80 flags
            // 82 percent used, while a null response or limit falls back to 95.
            val isHighMemory = memoryUsage >= (response?.memoryLimit?.toInt() ?: memoryThreshold)
            val isHighCpuUsage = cpuUsage >= (response?.cpuLimit?.toInt() ?: cpuThreshold)

            // Only the first matching branch shows a tip, so network quality 4 or 5 hides the CPU
            // and memory tips. CPU at 96 and memory at 97 under the defaults give the combined tip
            // once per tick.
            when {
                // 网络质量检测
                quality in 4..5 -> {
                    showTip("检测到网络不稳定，学员端画面可能会卡顿，建议切换网络")
                }
                // cpu占用率和内存占用率较高
                isHighCpuUsage && isHighMemory -> {
                    showTip("检测到设备CPU和内存占用率过高，学员端画面可能会卡顿，建议关闭其他正在运行的软和清理空间")
                }

                // cpu占用率较高
                isHighCpuUsage -> {
                    showTip("检测到设备CPU占用率过高，学员端画面可能会卡顿，建议关闭其他正在运行的软件")
                }

                // 内存占用较高
                isHighMemory -> {
                    showTip("检测到内存占用率过高，学员端画面可能会卡顿，建议清理空间")
                }
            }
        }

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposeSubscription()
    }
}
