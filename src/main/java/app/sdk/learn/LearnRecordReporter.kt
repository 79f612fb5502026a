/*
 * Drives timed reporting for one resource. start launches an RxJava interval on the io scheduler
 * that calls reportNow at once and then every REPORT_INTERVAL_SECONDS. stop reports one last time
 * and disposes the timer. Subclasses implement report, which receives the stored identifiers, the
 * latest progress, and whether this is the first report since needsInitialReport was armed.
 */
package app.sdk.learn

import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 一个学习记录的上报器，只负责定时上报进度、以及在固定时机上报开始、结束。
 *
 * 具体的上报方法交给子类进行处理
 */
abstract class LearnRecordReporter(
    val appId: String,
    val parentId: String?,
    val resourceId: String,
    val extraInfo: String?,
    val duration: Int,
    val totalDuration: Int
) {
    // 定时器
    private var timerDisposable: Disposable? = null

    // 学习进度
    @Volatile
    private var progress: Int = 0

    // 是否正在学习（开始学习后为 true，结束学习后为 false）
    var paused: Boolean = false

    // 是否需要上报第一次学习
    private var needsInitialReport: Boolean = true

    /**
     * 开始上报
     */
    fun start() {
        paused = true
        startTimer()
    }

    /** 结束上报 */
    fun stop() {
        // Reports before disposing, so progress set since the last tick is still sent.
        reportNow()
        paused = false
        stopTimer()
    }

    /**
     * 请求上报首次记录
     */
    @Synchronized
    fun requestInitialReport() {
        needsInitialReport = true
    }

    /**
     * 更新学习记录中的学习进度
     */
    fun updateProgress(newProgress: Int, onlyIfIncreased: Boolean = false) {
        // Out-of-range values such as -1 or 101 are dropped and the previous progress is kept.
        if (newProgress !in 0..100) {
            return
        }

        // With onlyIfIncreased, 40 after 60 is ignored; an equal value still passes.
        if (onlyIfIncreased && newProgress < progress) {
            return
        }

        progress = newProgress
    }

    fun startTimer() {
        // Disposes any earlier interval first, so calling start twice leaves one timer.
        stopTimer()
        timerDisposable =
            Observable.interval(0, REPORT_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe {
                    reportNow()
                }
    }

    fun stopTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    /**
     * 请实现该方法，用作真正的上报逻辑
     */
    abstract fun report(
        appId: String,
        parentId: String?,
        resourceId: String,
        extraInfo: String?,
        progress: Int,
        isFirst: Boolean,
        timestamp: Long,
        duration: Int,
        totalDuration: Int
    )

    /**
     * Shares the instance lock with requestInitialReport, so a re-arm during a report either lands
     * in it or survives to the next one.
     */
    @Synchronized
    private fun reportNow() {
        report(
            appId,
            parentId,
            resourceId,
            extraInfo,
            progress,
            needsInitialReport,
            System.currentTimeMillis(),
            duration,
            totalDuration
        )
        // Cleared after the first call, so only one report per arming carries isFirst = true.
        needsInitialReport = false
    }

    companion object {
        /** 每隔多少秒上报学习记录进度 */
        const val REPORT_INTERVAL_SECONDS = 10L
    }
}
