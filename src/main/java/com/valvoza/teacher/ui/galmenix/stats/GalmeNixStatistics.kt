/*
 * Sends a playback statistics report every 10 seconds while stats are present. start() runs an
 * interval timer whose ticks, on the io scheduler, build a Report from the current stats source or
 * bundle, user IDs and device info, then pass it to the report API. stop() clears both stats
 * fields and cancels the timer. start() calls stop() first, so setters must be called after
 * start() or their values are wiped.
 */
package com.valvoza.teacher.ui.galmenix.stats

import android.os.Bundle
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixReportApi
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.Params
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.Report
import app.storage.AppContextHolder
import com.valvoza.base.log.Logger
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.teacher.ui.galmenix.utils.GalmeNixBundleHelper
import com.valvoza.teacher.ui.galmenix.utils.GalmeNixDeviceInfo
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object GalmeNixStatistics {
    private val reportApi: GalmeNixReportApi by lazy { GalmeNixReportApi() }

    /**
     * Kept so stop() can cancel the running timer before a new one replaces it.
     */
    private var timerSubscription: Disposable? = null

    /**
     * Volatile because the setters and the io-thread reader in sendReport run on different
     * threads.
     */
    @Volatile
    private var statsBundle: Bundle? = null

    @Volatile
    private var statsSource: String? = null

    fun setStatsBundle(stats: Bundle) {
        statsBundle = stats
    }

    fun setStatsSource(stats: String) {
        statsSource = stats
    }
    //开始任务

    fun start() {
        //防止重复创建
        stop()
        // The first tick fires at once (delay 0), then one every 10 seconds.
        timerSubscription = Observable.interval(0, 10, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .subscribe {
                sendReportSafely(it)
            }
    }

    //停止任务
    fun stop() {
        statsBundle = null
        statsSource = null
        timerSubscription?.dispose()
    }

    private fun sendReportSafely(it: Long) {
        // Catching Throwable keeps one failed report from erroring the stream, which would end the
        // interval subscription.
        try {
            sendReport()
        } catch (e: Throwable) {
            Logger.error(e)
        }
    }

    /**
     * 发送上报数据
     */
    private fun sendReport() {
        // statsSource wins when both are set, giving "TRTC". A bundle alone gives "TXLive". With
        // neither set the result is null and nothing is sent.
        val source =  when{
            statsSource != null -> "TRTC"
            statsBundle != null -> "TXLive"
            else -> null
        }
        //没有统计数据时不上报
        source?.let {
            // 获取房间ID
            val roomId = GalmeNixAnalytics.getRoomId() ?: ""
            // Missing IDs become empty strings rather than skipping the report.
            val userId = GalmeNixAnalytics.getUserId() ?: ""
            val accountId = GalmeNixAnalytics.getAccountId() ?: ""
            // 测试环境为1，其他为2
            val isTest = if (AppEnvironment.isTestEnv()) 1 else 2
            // The fields are read again here. With only a bundle set, source is "TXLive" and
            // playSource is null.
            val playSource = statsSource
            val bundle = GalmeNixBundleHelper.extract(statsBundle)

            //机型
            val context = AppContextHolder.getContext()
            val brand = GalmeNixDeviceInfo.getDeviceBrand(context)
            val model = GalmeNixDeviceInfo.getDeviceModel(context)

            val params = Params(
                manufacturer = brand,
                model = model,
                source = it,
                playSource = playSource,
                bundle = bundle
            )
            val report = Report(
                env = isTest,
                room = roomId,
                accountId = accountId,
                userId = userId,
                data = params
            )
            reportApi.report(report)
        }
    }
}
