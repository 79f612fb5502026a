/*
 * Records stalls in a live-stream player and hands sessions to SLiveLoadingDiagnosticsReporter.
 * Player state strings drive it: each LOADING adds a stats record and counts toward a window, and
 * each LOADING_END measures the latest record. A main-looper message clears the window count ten
 * seconds after its first LOADING. startSession must run first, because without a session no
 * records are kept or reported.
 */
package com.valvoza.app.ui.diagnostics.live.loading

import android.os.Handler
import android.os.Looper
import com.valvoza.app.ui.diagnostics.core.CodecHelper
import app.storage.AppContextHolder
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.app.MemoryUtils

/**
 * 直播Loading过程诊断
 */
class SLiveLoadingSessionDiagnostics(
    private val startTime: String,
    private val startTimestamp: Long,
    private val resourceId: String,
    private val cUserId: String?,
) {

    private var videoUrl: String?=null

    /**
     * Counts LOADING events in the current window. Unlike the session's own loadingCount, it goes
     * back to 0 on every reset.
     */
    private var loadingCount: Int = 0

    /**
     * 缓存诊断状态，如果buffering且大于一定阈值，视为播放异常
     */
    private var session: SLiveLoadingSession? = null

    /**
     * The handler is created on first use; returning false lets the message go on to default
     * handling after the count is cleared.
     */
    private val handlerLazy: Lazy<Handler> = lazy {
        Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == MSG_TIMEOUT) {
                resetTimer()
            }
            false
        }
    }


    private fun appendLoadingStats(){
        session?.sliveNetworkStats?.let {
            it.loadingCount+=1
            it.loadingStats.add(SLiveLoadingSession.SliveLoadingStats(
                    currentTime = CodecHelper.currentTimeMillis(),
                    loadingBeginOnPosition = 0,
                    loadingContinuedTime = 0,
                    memUsedPercent = MemoryUtils.getMemUsedPercent(AppContextHolder.getContext()),
                    networkDiagnostics = null,
                    videoUrl = videoUrl?:""
                )
            )
        }
    }

    /**
     * Reports the index of the last stored record, then clears the window count and any pending
     * timeout.
     */
    private fun reportAndReset(){
        session?.run {
            SLiveLoadingDiagnosticsReporter.enqueueLoading(
                this,
                sliveNetworkStats.loadingStats.size - 1
            )
        }
        resetTimer()
    }

    private fun resetTimer() {
        loadingCount = 0
        getHandler().removeMessages(MSG_TIMEOUT)
    }

    /**
     * Example: a record made at 1000 ms and a LOADING_END at 7000 ms gives 6000, which reaches the
     * 5000 ms limit and reports that record.
     */
    private fun updateLoadingTime(){
        session?.sliveNetworkStats?.loadingStats?.lastOrNull()?.run {
            val time = CodecHelper.currentTimeMillis()
            var diff = time-currentTime
            if (diff>=5000){
                reportAndReset()
            }
            loadingContinuedTime= diff
        }
    }

    private fun getHandler(): Handler {
        return handlerLazy.value
    }


    private fun onLoadingIncreased() {
        loadingCount += 1
        // The check runs before the new record is added, so the third LOADING reports the second
        // record's index. The count then restarts at 0, so the next LOADING arms a fresh timeout.
        if (loadingCount == 3 ){
            reportAndReset()
        }else if(loadingCount == 1){
            getHandler().sendEmptyMessageDelayed(MSG_TIMEOUT, 10000L)
        }
        appendLoadingStats()
    }



    private fun removeHandlerCallbacks() {
        getHandler().removeCallbacksAndMessages(null)
    }

    /**
     * Passes -1 as the index and drops every pending message, but keeps the session object.
     */
    fun finishSession() {
        session?.run {
            SLiveLoadingDiagnosticsReporter.enqueueLoading(
                this,
                -1
            )
        }
        removeHandlerCallbacks()
    }

    /**
     * Replaces any earlier session with an empty one.
     */
    fun startSession() {
        session = SLiveLoadingSession(
            startTime = startTime,
            startTimestamp = startTimestamp,
            resourceId = resourceId,
            cUserId = cUserId,
            sliveNetworkStats = SLiveLoadingSession.SliveNetworkStats(0, mutableListOf())
        )
        resetTimer()
    }

    companion object {
        private const val MSG_TIMEOUT = 0
    }

    fun onPlayerStateChanged(playerState: String?) {
        if (playerState == "LOADING") {
            Logger.log("onPlayerStateChanged increaseLoadingCount","jdoeSLiveLoadingSessionDiagnostics")
            onLoadingIncreased()
        }
        if (playerState == "LOADING_END") {
            Logger.log("onPlayerStateChanged countLoadingTime","jdoeSLiveLoadingSessionDiagnostics")
            updateLoadingTime()
        }
    }

    /**
     * Only the window state is cleared; the session and its records stay.
     */
    fun clearSession() {
        // 重置loading计数和超时消息
        resetTimer()
    }

    fun setVideoUrl(url: String?) {
        videoUrl = url
    }

    fun doNothing() {
    }
}
