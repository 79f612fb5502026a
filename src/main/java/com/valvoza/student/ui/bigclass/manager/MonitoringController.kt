/*
 * Collects the latest TRTC network quality and statistics pushed in by the caller. After fetching
 * limits from BigclassApi, it polls on a timer and shows a toast when network quality is poor or
 * CPU or memory use reaches its limit. The constructor registers the controller on the owner's
 * lifecycle and captures its coroutine scope, and onDestroy disposes the timer. Until
 * onNetworkQuality and onStatistics are called, quality and CPU stay 0, so only memory can trigger
 * a toast.
 */
package com.valvoza.student.ui.bigclass.manager

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import app.ext2.showToast
import com.valvoza.student.ui.bigclass.widgets.utils.DeviceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 监测各种状态
 */
class MonitoringController(lifecycleOwner: LifecycleOwner) : DefaultLifecycleObserver{

    //CPU占用率
    private var cpuUsage = 0
    //验证CPU的95%
    private val cpuThreshold = 95
    //验证内存的95%
    private val memThreshold = 95
    //验证丢包率30%
    private var netLoss = 0
    private val lossThreshold = 30
    //网络质量
    private var quality = 0


    private var scope: CoroutineScope?=null

    fun onNetworkQuality(networkQuality: TRTCCloudDef.TRTCQuality) {
        quality = networkQuality.quality
    }

    fun onStatistics(statistics: TRTCStatistics) {
        cpuUsage = statistics.appCpu
        // Keeps the worse direction: for example, upLoss 5 and downLoss 12 store 12.
        netLoss = max(statistics.upLoss, statistics.downLoss)
    }
    //检测计时器
    var checkDisposable: Disposable? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        scope = lifecycleOwner.lifecycleScope
    }

    private val appContext: Application get() = Utils.getApp()

    /**
     * 每隔5秒检测网络、CPU和内存占用，超过门槛时弹出提示
     */
    fun startCheckMobileDevices(){
        // The request runs in the owner's lifecycleScope; if it throws, runCatching captures it
        // and no timer starts.
        scope?.launch {
            // 网络请求
            val result= runCatching { BigclassApi.performanceLimitation2() }

            if (result.isSuccess){

                // A successful result may still be null, which makes both limits fall back to 95.
                // The old timer is disposed first, so repeated calls replace it rather than stack.
                val limitation= result.getOrNull()
                // 释放计时器
                disposeTimer()
                // 设置计时器，每5秒执行一次判断
                checkDisposable= Observable.interval(4000L, 5000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The interval first ticks after 4 s, then every 5 s; a throwing tick is
                        // swallowed so it never reaches this subscriber, which has no error
                        // handler.
                        runCatching {
                            val memRatio = DeviceUtils.getMemoryUsageRatio(appContext)
                            // Example: a memoryLimit of 90 and a ratio of 92 set memVerify, while
                            // without a limit 92 stays under 95.
                            val memMax = limitation?.memoryLimit?.toInt() ?: memThreshold
                            val memVerify = memRatio >= memMax
                            val cpuMax = limitation?.cpuLimit?.toInt() ?: cpuThreshold
                            val cpuVerify = cpuUsage >= cpuMax
                            // Only one toast is shown per tick, chosen by priority: quality 4 or 5
                            // with CPU at 99 still shows just the network warning.
                            when {
                                quality in 4..5 -> "检测到网络不稳定，画面可能会卡顿，建议切换网络"
                                cpuVerify && memVerify -> "检测到设备CPU和内存占用率过高，画面可能会卡顿，建议关闭其他正在运行的软和清理空间"
                                cpuVerify -> "检测到设备CPU占用率过高，画面可能会卡顿，建议关闭其他正在运行的软件"
                                memVerify -> "检测到内存占用过高，画面可能会卡顿，建议清理空间"
                                else -> null
                            }?.let {
                                showToast(it)
                            }

                        }
                    }
            }
        }
    }

    /**
     * 释放计时器，设置为 null
     */
    private fun disposeTimer() {
        checkDisposable?.dispose()
        checkDisposable = null
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposeTimer()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
