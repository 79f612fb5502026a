/*
 * Runs a periodic refresh timer for the live room and ties it to the owner's lifecycle. start
 * marks the controller active and begins an RxJava interval. stop ends it and clears the flag.
 * onStop pauses the timer without clearing the flag, so onStart restarts it, with no initial
 * delay, while the controller is active.
 */
package com.valvoza.student.ui.slive.liveroom.controller

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valvoza.base.log.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 直播间自动刷新状态管理控制器
 */
class AutoRefreshController(
    lifecycleOwner: LifecycleOwner,
    private val onRefresh: ((Long) -> Unit)? = null
) : DefaultLifecycleObserver {

    companion object {
        private const val INITIAL_DELAY = 10L
        private const val PERIOD = 30L
        /**
         * Seconds. Ticks come every PERIOD. Inside the first CYCLE_SECONDS every tick refreshes,
         * and after that only ticks whose elapsed value is a multiple of CYCLE_SECONDS do.
         */
        private const val CYCLE_SECONDS = 180L
    }

    private var refreshDisposable: Disposable? = null

    // 根据 页面生命周期 标记 定时刷新状态管理
    private var active: Boolean = false

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * A repeated call replaces the running timer and restarts counting from tick 0.
     */
    fun start(withInitialDelay: Boolean = false) {
        active = true
        startRefreshTimer(withInitialDelay)
    }

    fun stop() {
        stopRefreshTimer()
        active = false
    }

    private fun startRefreshTimer(withInitialDelay: Boolean) {
        stopRefreshTimer()
        // RxJava's interval emits on its computation scheduler by default, so onRefresh is called
        // off the main thread.
        refreshDisposable = Observable.interval(
            if (withInitialDelay) INITIAL_DELAY else 0,
            PERIOD,
            TimeUnit.SECONDS
        ).filter { shouldRefresh(PERIOD, withInitialDelay, it) }
            .subscribe { onRefreshTick(PERIOD, it) }
    }

    /**
     * elapsed counts ticks times the period, not wall time. Tick 0 gives elapsed 0, and 0 % 180 ==
     * 0 passes. Ticks 1 to 5 (30 to 150) pass. Tick 6 (180) passes through the modulo. Tick 7
     * (210) fails, and tick 12 (360) passes.
     */
    private fun shouldRefresh(period: Long, withInitialDelay: Boolean, tick: Long): Boolean {
        val elapsed = tick * period
        return ((withInitialDelay || elapsed > 0) && elapsed < CYCLE_SECONDS) || elapsed % CYCLE_SECONDS == 0L
    }

    private fun onRefreshTick(period: Long, tick: Long) {
        Logger.log("Trigger auto refresh: ${tick * period}")
        // The callback receives the tick index, not the seconds value that is logged.
        onRefresh?.invoke(tick)
    }

    private fun stopRefreshTimer() {
        refreshDisposable?.dispose()
        refreshDisposable = null
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Uses the default of no initial delay, so a refresh fires at once after returning to the
        // foreground.
        if (active) start()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        stopRefreshTimer()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
