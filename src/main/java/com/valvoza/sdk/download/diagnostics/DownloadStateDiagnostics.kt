/*
 * Tracks the speed, CPU use and memory use of each download by URL, and reports them for a
 * download once it finishes or fails. Download callbacks come through reportStateChange and
 * reportFailure. The first URL to start downloading starts a 10-second sampling timer, which folds
 * CPU and memory readings into maps keyed by URL. endRecordAndSave removes a URL's running values
 * and saves its speed. It stops the timer when no URLs remain, and for a finished or failed
 * download it looks up the resource before reporting.
 */
package com.valvoza.sdk.download.diagnostics

import com.arialyy.aria.core.download.DownloadEntity
import com.valvoza.app.ui.diagnostics.api.DiagnosticsUIApi
import com.valvoza.base.log.Logger
import com.valvoza.base.monitor.CpuMonitor
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.sdk.download.model.DownloadDatabaseApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 下载状态，监控入口
 */
object DownloadStateDiagnostics {
    private const val TAG = "traceDownloadStateDiagnostics"

    //下载中的下载链接
    private val pendingUrls = mutableSetOf<String>()
    //CPU占用Map
    private val cpuByUrl = mutableMapOf<String, Float>()
    //内存占用Map
    private val memoryByUrl = mutableMapOf<String, Float>()
    //网速
    private val speedByUrl = mutableMapOf<String, Long>()
    //轮询采样CPU和内存占用
    private var samplingSubscription: Disposable? = null

    /**
     * 下载状态改变，进入处理
     * 1. 完成（isComplete、percent == 100 或 state == 1），结束记录并上报
     * 2. 下载中（state == 4）
     *      - 启动轮询
     *      - 记录原始下载速度
     *      - 公式下载速度 =（历史记录下载速度 + 当前速度）/ 2
     * 3. 其它状态，结束记录
     */
    fun reportStateChange(taskInfo: DownloadEntity, userId: String, bUserId: String) {
        // The completion check runs first, so a finished entity is reported even when its state is
        // also 4.
        when {
            taskInfo.isComplete ||
                    taskInfo.percent == 100 ||
                    taskInfo.state == 1 -> {
                Logger.log("下载成功,启动上报", TAG)
                endRecordAndSave(true, taskInfo, code = 0, userId = userId, bUserId = bUserId)
            }
            else -> {
                // 4: 下载中
                if (taskInfo.state == 4) {
                    if (!pendingUrls.contains(taskInfo.url)) {
                        //下载中，启动轮询
                        pendingUrls.add(taskInfo.url)
                        // isDisposed != false is true for both a null subscription and a disposed
                        // one, so a stopped timer is restarted.
                        if (samplingSubscription?.isDisposed != false) {
                            startSampling()
                        }
                    }
                    // Seeding from the saved value lets an interrupted download keep averaging
                    // from its earlier speed.
                    if (!speedByUrl.containsKey(taskInfo.url)) {
                        //没有记录网速，从本地取出来，没有从当前对象取
                        speedByUrl[taskInfo.url] = DownloadDiagnosticsDataSource.getRecordTime(taskInfo.url)
                            ?: taskInfo.speed
                    }
                    // With no saved value the seed equals the current speed, so the first average
                    // leaves it unchanged; a saved 800 and a current 400 give 600.
                    recordSpeed(taskInfo)
                }

                // Leaving state 4 with an active record, for example by pausing, saves the speed
                // under the default code 1, so nothing is reported.
                if (taskInfo.state != 4 && pendingUrls.contains(taskInfo.url)) {
                    endRecordAndSave(false, taskInfo, userId = userId, bUserId = bUserId)
                }
            }
        }
    }

    /**
     * 下载失败，启动上报
     */
    fun reportFailure(code: Int, downloadEntity: DownloadEntity, errorMsg: String, userId: String, bUserId: String) {
        Logger.log("下载失败,启动上报", TAG)
        // code = 0 makes endRecordAndSave report, and the error message goes into download_extras.
        endRecordAndSave(false, downloadEntity, errorMsg, code = 0, userId = userId, bUserId = bUserId)
    }

    /**
     * 结束记录，code 为 0 时查询下载记录并上报
     */
    private fun endRecordAndSave(
        success: Boolean = false,
        entity: DownloadEntity,
        extras: String = "",
        code: Int = 1,
        userId: String,
        bUserId: String,
    ) {
        //移除当前资源的URL
        pendingUrls.remove(entity.url)
        //如果所有资源下载完成，可以关闭轮询
        if (pendingUrls.isEmpty()) {
            samplingSubscription?.dispose()
        }
        // A URL that was never sampled reports 0 for CPU and memory.
        val cpuRate = cpuByUrl.remove(entity.url) ?: 0f
        val memoryRate = memoryByUrl.remove(entity.url) ?: 0f
        val speed = speedByUrl.remove(entity.url) ?: 0L

        // The speed is saved before the database lookup, so it survives if no download row is
        // found.
        DownloadDiagnosticsDataSource.putRecordTime(entity.url, speed)

        if (code == 0) {
            GlobalScope.launch(Dispatchers.IO) {
                // Only the first matching row is used; if there is none, the launch returns and
                // the saved record is kept.
                val taskInfo = DownloadDatabaseApi.queryDownloadInfoByUrl(userId, entity.url).getOrNull(0)
                    ?: return@launch
                withContext(Dispatchers.Main) {
                    // A zero speed skips the report, but the saved record is still removed below.
                    if (speed > 0) {
                        DiagnosticsUIApi.reportDownloadSession(
                            success, speed.toFloat(), cpuRate, memoryRate,
                            JsonParams.toJson(
                                "resource_id" to taskInfo.resourceId,
                                "download_extras" to extras
                            ).toString()
                        ) { }
                    }
                    //移除存储
                    DownloadDiagnosticsDataSource.removeRecord(entity.url)
                }
            }
        }
    }

    /**
     * 保存网速，公式网速 =（历史记录网速 + 当前网速）/ 2
     */
    private fun recordSpeed(entity: DownloadEntity) {
        speedByUrl[entity.url] = ((speedByUrl[entity.url] ?: entity.speed) + entity.speed) / 2
    }

    /**
     * 开启轮询
     */
    private fun startSampling() {
        // The first tick fires immediately, then one fires every 10000 ms on the main thread.
        samplingSubscription = Observable.interval(0, 10000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                onSampleTick(it)
            }
    }

    /**
     * 轮询记录CPU 和 内存的占用情况
     * 公式 CPU占用 =（历史CPU占用 + 当前CPU占用）/ 2
     * 公式 内存占用 =（历史内存占用 + 当前内存占用）/ 2
     */
    private fun sampleUsage() {
        // The pair is unpacked as memory first, then CPU.
        val (memoryRate, cpuRate) = CpuMonitor.sampleUsage()
        // A negative CPU reading drops the whole tick, so memory is not updated either.
        if (cpuRate < 0f) {
            return
        }

        for (url in pendingUrls) {
            // A stored positive value is averaged with the new reading, so 20 then 30 gives 25; a
            // zero, negative or missing value is replaced by the reading.
            cpuByUrl[url] = (cpuByUrl[url])?.let {
                if (it > 0) {
                    (it + cpuRate) / 2
                } else {
                    cpuRate
                }
            } ?: cpuRate

            memoryByUrl[url] = (memoryByUrl[url])?.let {
                if (it > 0) {
                    (it + memoryRate) / 2
                } else {
                    memoryRate
                }
            } ?: memoryRate
        }
    }

    /**
     * The tick count from interval is ignored.
     */
    private fun onSampleTick(l: Long?) {
        sampleUsage()
    }
}
