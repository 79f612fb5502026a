/*
 * Keeps a learn-progress record in step with media playback and resumes each item from its saved
 * percentage. When a pending item matches, a main-thread coroutine fetches the record from the
 * subclass, seeks to the saved position, then starts a repeating Rx timer that writes position,
 * duration and percent into the record. Each write goes to XELearnProgress and to the subclass
 * hook, which feeds an optional record tracker. Play and pause start and stop the timer and
 * tracker, item transitions stop both, and readiness writes the full duration as the position. The
 * record, the timer's Disposable and the tracker are fields these callbacks set and clear.
 */
package com.valvoza.app.sdk.media.controllers

import app.log.logDebugTagged
import app.log.logWarnTagged
import app.player.media.MediaItemWatcher
import app.player.media.computePercent
import app.player.media.validCurrentPosition
import app.player.media.validDuration
import com.google.android.exoplayer2.MediaItem
import app.sdk.learn.LearnRecordTask
import com.valvoza.app.sdk.report.progress.XELearnProgress
import app.learn.progress.LearnProgress
import app.learn.progress.updatePosition
import app.learn.progress.updateProgress
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers

abstract class MediaPlaybackProgressController(
    var updateProgressIntervalMs: Long = 500,
    /**
     * 续播时，进度的最大偏差。例如：若 [maxProgressSlop] 为 3，实际进度为 98%，则不按该进度续播，而是从 0 开始播放。
     */
    var maxProgressSlop: Int = 3,
    /**
     * 更新学习进度时，是否需要校验 [LearnProgress.resourceKey]
     */
    var checkMediaIdOnUpdateProgress: Boolean = true
) : MediaItemWatcher() {
    /**
     * Set only after retrieval in onPendingItemMatched; while it is null, every timer tick stops
     * the timer instead of writing.
     */
    private var currentLearnProgress: LearnProgress? = null
    private var updateProgressTask: Disposable? = null
    private var learnRecordTracker: LearnRecordTask? = null

    /**
     * True only while a subscription exists and is not disposed, so repeated start or stop calls
     * do nothing.
     */
    private val isUpdatingProgress
        get() = (this.updateProgressTask !== null) && !this.updateProgressTask!!.isDisposed

    /**
     * Supplies the stored record for the item now playing; null means nothing to resume, so
     * playback reports a start at zero and no timer is started there.
     */
    protected abstract suspend fun onRetrieveNowPlayingLearnProgress(): LearnProgress?

    protected open suspend fun onResumeFromLastProgress(learnProgress: LearnProgress): ProgressInfo? {
        val duration = this.player?.validDuration
        if (duration != null) {
            val progressValue = learnProgress.progressValue.let {
                // With a slop of 3, values 0 to 97 are kept, while 98, 100 or a negative value
                // restart from 0.
                if (it in 0..(100 - this.maxProgressSlop)) {
                    it
                } else 0
            }
            // The percentage is scaled by the duration, so 40% of 120000 ms gives 48000 ms; float
            // division keeps 40/100 from truncating to 0.
            val position = (progressValue.toFloat() / 100L * duration).toLong()

            logDebugTagged("Resume playback from $position($progressValue%)", TAG)
            this.player?.run {
                seekTo(position)
            }
            return ProgressInfo(progressValue, position, duration)
        } else {
            logDebugTagged("Duration unknown, fail to resume from ${learnProgress.progressValue}.", TAG)
            // A null result makes the caller report a start of 0, 0, 0.
            return null
        }
    }

    private fun onUpdatePlaybackProgress() {
        // Verify learn progress
        val learnProgress = this.currentLearnProgress
        // A record whose resourceKey differs from the current media id stops the timer, so a
        // record left from an earlier item is never written.
        if ((learnProgress == null) || !onCheckMediaIdOnUpdateProgress(learnProgress)) {
            logWarnTagged("Fail to get current learn progress, abort updating.", TAG)
            this.stopUpdatingProgress()
            return
        }

        val player = this.player
        val position = player?.validCurrentPosition
        val duration = player?.validDuration
        // Position or duration is null when the player has no valid value, and updateLearnProgress
        // then leaves that field unchanged.
        this.updateLearnProgress(learnProgress, position, duration)
    }

    protected open fun onCheckMediaIdOnUpdateProgress(learnProgress: LearnProgress): Boolean {
        if (this.checkMediaIdOnUpdateProgress) {
            // A missing player or media item gives a null id, which fails the check unless
            // resourceKey is null as well.
            val currentMediaId = this.player?.currentMediaItem?.mediaId
            if (learnProgress.resourceKey != currentMediaId) {
                return false
            }
        }
        return true
    }

    private fun startUpdatingProgress() {
        if (this.isUpdatingProgress) {
            return
        }

        "Start updating playback progress".logVerbose()

        this.updateProgressTask?.dispose()
        // interval first fires after one full interval on a background scheduler; observeOn moves
        // every tick to the main thread, where the player is read.
        this.updateProgressTask = Observable.interval(
            this.updateProgressIntervalMs,
            TimeUnit.MILLISECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                this.onUpdatePlaybackProgress()
            }
    }

    private fun stopUpdatingProgress() {
        if (!this.isUpdatingProgress) {
            return
        }

        "Stop updating playback progress".logVerbose()

        this.updateProgressTask?.dispose()
        this.updateProgressTask = null
    }

    private fun updateLearnProgress(learnProgress: LearnProgress, position: Long?, duration: Long?) {
        position?.run {
            learnProgress.updatePosition(this)
        }
        duration?.run {
            learnProgress.duration = this
        }
        // The percent is written only when computePercent returns a value, which is converted to
        // Int.
        computePercent(position, duration)?.run {
            learnProgress.updateProgress(this.toInt())
        }

        // Reported on every call, even when position and duration were both null and the record
        // did not change.
        XELearnProgress.updateLearnProgress(learnProgress)
        this.onUpdateLearnProgress(learnProgress)
        "Updated learn progress: $learnProgress".logVerbose()
    }

    /**
     * 播放列表切换时的回调
     *
     * @param mediaItem 新的 [MediaItem] 实例
     * @param reason 播放切换的原因
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        "onMediaItemTransition. mediaItem.mediaId=${mediaItem?.mediaId}".logVerbose()
        // Stopping here keeps ticks from writing the old record while the new item loads.
        this.stopUpdatingProgress()
        this.learnRecordTracker?.stop()
    }

    /**
     * 准备播放视频时，进行续播
     */
    override fun onPendingItemMatched(mediaItem: MediaItem) {
        super.onPendingItemMatched(mediaItem)
        "onMediaItemPrepared. mediaItem.mediaId=${mediaItem.mediaId}".logVerbose()

        // 查询学习进度
        GlobalScope.launch(Dispatchers.Main) {
            val progressInfo: ProgressInfo?
            val learnProgress = this@MediaPlaybackProgressController.onRetrieveNowPlayingLearnProgress()
            if (learnProgress == null) {
                "Fail to retrieve now playing learn progress".logVerbose()
                progressInfo = null
            } else {
                "Found learn progress: $learnProgress".logVerbose()
                progressInfo = onResumeFromLastProgress(learnProgress)
                // The timer starts before currentLearnProgress is assigned below, but there is no
                // suspension in between and the first tick comes one interval later on the same
                // main thread, so the tick sees the new record.
                this@MediaPlaybackProgressController.startUpdatingProgress()
            }
            this@MediaPlaybackProgressController.currentLearnProgress = learnProgress

            if (progressInfo != null) {
                this@MediaPlaybackProgressController.onPlaybackStart(progressInfo.progress, progressInfo.position, progressInfo.duration)
            } else {
                // Without resume information, the tracker is set up from zero.
                this@MediaPlaybackProgressController.onPlaybackStart(0, 0, 0)
            }
        }
    }

    /**
     * 播放完成时，以时长作为当前位置更新学习进度
     */
    override fun onMediaItemReady(mediaItem: MediaItem?) {
        super.onMediaItemReady(mediaItem)
        this.currentLearnProgress?.apply {
            val duration = this@MediaPlaybackProgressController.player?.validDuration
            // Passing the duration as the position drives the percent to the full value when the
            // duration is valid; otherwise the record is only reported again.
            this@MediaPlaybackProgressController.updateLearnProgress(this@apply, duration, duration)
        }
    }

    /**
     * 当播放状态发生变化，需要更新进度
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        if (isPlaying) {
            this.startUpdatingProgress()
        } else {
            this.stopUpdatingProgress()
        }

        this.learnRecordTracker?.isFinished = isPlaying
        if (isPlaying) {
            this.learnRecordTracker?.start()
        } else {
            this.learnRecordTracker?.stop()
        }
    }

    /**
     * The default null disables every tracker call in this class.
     */
    protected open fun onCreateLearnRecordTracker(): LearnRecordTask? = null

    protected open fun onPlaybackStart(progress: Int, currentPosition: Long, duration: Long) {
        // Each start replaces the previous tracker without stopping it here; item transitions stop
        // it beforehand.
        val learnRecordTracker = onCreateLearnRecordTracker()
        learnRecordTracker?.setWatchDuration(progress, currentPosition)
        this.learnRecordTracker = learnRecordTracker
    }

    protected open fun onUpdateLearnProgress(learnProgress: LearnProgress) {
        // Called on every timer tick and on readiness, so the tracker follows the latest percent
        // and position.
        this.learnRecordTracker?.setWatchDuration(learnProgress.progressValue, learnProgress.positionValue)
    }

    /**
     * With verbose a compile-time false, these messages are never logged.
     */
    private fun String.logVerbose() {
        if (verbose) {
            logDebugTagged(this, TAG)
        }
    }

    /**
     * Outcome of a resume: the percent used, the seek position in ms and the duration in ms.
     */
    data class ProgressInfo(
        val progress: Int,
        val position: Long,
        val duration: Long
    )

    companion object {
        private const val verbose = false
        private const val TAG = "XEMedia"
    }
}
