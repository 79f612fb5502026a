/*
 * Bridges a media-session music service to the player UI. From construction it observes the
 * service's playback state and now-playing metadata with observeForever, and folds both into one
 * mutable PlayingAudio record plus LiveData for position, duration, button icons and the playing
 * flag. A self-rescheduling 100 ms main-thread poll estimates the live position, recomputes
 * percentage progress and feeds the play-time report. User commands go to the service either
 * through transportControls or through named custom commands carrying a Bundle. onCleared detaches
 * the observers and stops the poll from rescheduling.
 */
package com.valvoza.shop.sdk.media.audio.model

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valvoza.base.tools.ext.runOnMainThread
import com.valvoza.shop.sdk.media.R
import com.valvoza.shop.sdk.media.common.MediaListManager
import com.valvoza.shop.sdk.media.common.MusicServiceConnection
import com.valvoza.shop.sdk.report.business.AudioPlayTimeReport
import com.valvoza.shop.sdk.report.business.RealtimeProgressReporting
import com.blankj.utilcode.util.ToastUtils
import lib.shared.base.log.LogUtils
import lib.shared.base.res.ResourceUtils
import lib.shared.shop.sdk.media.audio.report.util.ReportUtils
import lib.shared.shop.sdk.media.state.PlaybackStateUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The observer callbacks and the polling runnable share currentPosition, currentDuration,
 * playbackState, hasPost and isAudioSwitching, so a change to one path must be checked against the
 * others.
 */
class PlayingAudioViewModel(app: Application, val musicServiceConnection: MusicServiceConnection) : AndroidViewModel(app) {
    /**
     * Milliseconds last accepted by the poll. Kept as the previous value, so a drop to zero can be
     * told apart from a track that never started.
     */
    private var currentPosition: Long = 0; //当前音频播放进度
    /**
     * Only written in the same-id branch of updateState when the metadata duration is positive.
     * While it is 0, calcProgress leaves progress unchanged.
     */
    private var currentDuration: Long = 0; //当前音频总时长
    /**
     * Starts as an empty state, so the poll and the control methods can read state and position
     * before the first callback arrives.
     */
    private var playbackState: PlaybackStateCompat = PlaybackStateUtils.emptyPlaybackState()

    /**
     * postValue applies asynchronously, so value can still be null right after construction. The
     * null check in the poll covers this.
     */
    val mediaPosition = MutableLiveData<Long>().apply { postValue(0) }
    val mediaDuration = MutableLiveData<Long>().apply { postValue(0) }
    val mediaButtonRes = MutableLiveData<Int>().apply { postValue(R.mipmap.sdkui_student_audio_play) }
    val mediaBlackBtnRes = MutableLiveData<Int>().apply { postValue(R.mipmap.sdkui_student_black_play) }
    val mediaIsPlaying = MutableLiveData<Boolean>().apply { postValue(false) }
    /**
     * One instance is mutated in place and re-posted, so every observer of playingAudio receives
     * the same object each time.
     */
    @Keep
    data class PlayingAudio(
        var isPrepared: Boolean,
        var isPlaying: Boolean,
        var shopId: String,
        var resourceId: String,
        var parentId: String,
        var learnProgress: Int
    )

    /**
     * Lazy so that exactly one record exists, reached only through getMPlayingAudio. An empty
     * resourceId means no audio has been recorded yet.
     */
    private val playingAudioDelegate = lazy { PlayingAudio(false, false, "", "", "", 0) }
    val playingAudio = MutableLiveData<PlayingAudio>()
    /**
     * While true, each poll run schedules the next. It is cleared when the position falls back to
     * zero or in onCleared, and updateState sets it again and restarts the poll.
     */
    private var hasPost = true
    /**
     * Set by loadDetailAudio and cleared by loadListAudio. When true, playLast and playNext treat
     * the audio as both first and last.
     */
    private var isSingle = false   // true: 单个音频(无上下集), false: 多个音频(有上下集)
    /**
     * Set by the delayed switch runnable and cleared by the poll on the first position change
     * after it. While set, a zero position does not stop the poll, and later switch runnables skip
     * their update.
     */
    private var isAudioSwitching = false //当前是否处于声音的切换
    private val handler = Handler(Looper.getMainLooper())

    /**音频的播放状态通知回调*/
    private val playbackStateObserver = object : Observer<PlaybackStateCompat> {
        // Stores the state before anything else, so the poll and later metadata callbacks use it
        // even when no metadata is available yet to update from.
        override fun onChanged(compat: PlaybackStateCompat) {
            playbackState = compat
            val mediaMetadata = musicServiceConnection.nowPlaying.value
            if (mediaMetadata != null) {
                updateState(playbackState, mediaMetadata)
            }
        }
    }

    /**当前播放音频的信息通知回调*/
    private val mediaMetadataObserver = object : Observer<MediaMetadataCompat> {
        // Pairs the new metadata with the last stored state, which may still be the empty state.
        override fun onChanged(compat: MediaMetadataCompat) {
            updateState(playbackState, compat)
        }
    }

    var TAG1 = "ceshi123"

    init {
        // observeForever is not bound to a lifecycle, so both observers must be removed in
        // onCleared. hasPost starts true, so the poll started here keeps running.
        musicServiceConnection.playbackState.observeForever(playbackStateObserver)
        musicServiceConnection.nowPlaying.observeForever(mediaMetadataObserver)
        checkPlaybackPosition()
    }

    /**
     * Matches by id, and also by parent unless parentId is the default "". A null parentId takes
     * the else branch and never equals the stored String. Example: with the record ("a", parent
     * "p", playing), ("a") gives true and ("a","q") gives false.
     */
    fun isAudioPlaying(resourceId: String?, parentId: String? = "") = when {
        resourceId?.isEmpty() == true -> false
        getMPlayingAudio().resourceId.isEmpty() -> false
        parentId == "" -> resourceId == getMPlayingAudio().resourceId && getMPlayingAudio().isPlaying
        else -> resourceId == getMPlayingAudio().resourceId &&
                getMPlayingAudio().isPlaying && getMPlayingAudio().parentId == parentId
    }

    /**
     * Ignores the parent. "Prepared" comes from updateState and covers playing, buffering and
     * paused.
     */
    fun isAudioPrepared(resourceId: String?) = when {
        resourceId?.isEmpty() == true -> false
        getMPlayingAudio().resourceId.isEmpty() -> false
        else -> resourceId == getMPlayingAudio().resourceId && getMPlayingAudio().isPrepared
    }

    /**
     * Metadata without a media id is dropped, so an empty or cleared now-playing item changes
     * nothing.
     */
    private fun updateState(playbackState: PlaybackStateCompat, mediaMetadata: MediaMetadataCompat) {
        // Ignore null objects completely
        if (mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).isNullOrEmpty()) {
            return
        }
        // Duration is posted only when positive, so the displayed duration survives metadata that
        // lacks one.
        if (mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) > 0)
        {
            mediaDuration.postValue(mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
        }
        mediaIsPlaying.postValue((playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING))

        mediaButtonRes.postValue(if (playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING) R.mipmap.sdkui_student_audio_pause else R.mipmap.sdkui_student_audio_play)

        mediaBlackBtnRes.postValue(if (playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING) R.mipmap.sdkui_student_black_pause else R.mipmap.sdkui_student_black_play)

        // Paused counts as prepared but not as playing.
        getMPlayingAudio().isPrepared = playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING || playbackState.state == PlaybackStateCompat.STATE_PAUSED
        getMPlayingAudio().isPlaying = (playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING)
        // shopId prefers the description text and falls back to the subtitle. parentId takes the
        // subtitle only when a description exists.
        val shopId = mediaMetadata.description.description?.toString() ?: mediaMetadata.description.subtitle?.toString() ?: ""
        val resourceId = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
        val parentId = if (mediaMetadata.description.description != null) mediaMetadata.description.subtitle.toString() else ""
        // Three cases: a different id than the recorded one, the same id, or nothing recorded yet.
        if (getMPlayingAudio().resourceId.isNotEmpty()) {
            if (resourceId != getMPlayingAudio().resourceId) {
                // 播放一个新的音频
                getMPlayingAudio().isPlaying = false;
                calcProgress(currentPosition, currentDuration)
                playingAudio.postValue(getMPlayingAudio())
                // This Handler uses the calling thread's looper. After 100 ms the new id, parent
                // and shop are written from this callback's captured values, but only if no other
                // switch has already claimed isAudioSwitching.
                Handler().postDelayed({
                    if (!isAudioSwitching) {
                        getMPlayingAudio().shopId = shopId
                        getMPlayingAudio().resourceId = resourceId
                        getMPlayingAudio().parentId = parentId
                        getMPlayingAudio().isPlaying = playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING
                        // Progress restarts at 0 for the new audio. The poll fills it in once the
                        // position moves.
                        getMPlayingAudio().learnProgress = 0

                        LogUtils.log("audio change old id is ${getMPlayingAudio().resourceId}, new id is ${mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)}, playingAudio learnProgress is ${getMPlayingAudio().learnProgress}")
                        playingAudio.postValue(getMPlayingAudio())
                        // Restarts the poll if a zero-position stop had halted it.
                        if (!hasPost) {
                            hasPost = true
                            checkPlaybackPosition()
                        }
                        // Stops the poll from mistaking the new track's zero position for a reset,
                        // and blocks further switch runnables until the poll sees movement.
                        isAudioSwitching = true
                    }
                }, 100)


            } else {
                // 播放相同id的音频
                if (mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) > 0) {
                    // Stored for the poll, which uses it as the denominator for progress.
                    currentDuration = mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                }
                if(!hasPost) {
                    hasPost = true
                    checkPlaybackPosition()
                }
                if(mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) == currentDuration) {
                    calcProgress(playbackState.position, mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
                    playingAudio.postValue(getMPlayingAudio())
                }

            }
        } else {
            // 尚无播放中的音频, 直接记录当前音频
            getMPlayingAudio().shopId = shopId
            getMPlayingAudio().resourceId = resourceId
            getMPlayingAudio().parentId = parentId
            calcProgress(playbackState.position, mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
            playingAudio.postValue(getMPlayingAudio())
        }
    }

    /**
     * Percentage is computed as position ÷ duration, kept to two decimals with HALF_DOWN, times
     * 100, then truncated. Examples: 45,000/180,000 → 0.25 → 25, and 1/3 → 0.33 → 33. Past the
     * end, 190,000/180,000 → 1.06 → 106, which is outside 0..100, so the previous value is kept.
     */
    private fun calcProgress(currentPos: Long, duration: Long) {
        if (duration > 0) {
            val progress = BigDecimal(currentPos).divide(BigDecimal(duration), 2, RoundingMode.HALF_DOWN).multiply(BigDecimal(100)).intValue()
            if (progress in 0..100) {
                getMPlayingAudio().learnProgress = progress
            }
        }

    }

    /**
     * 轮询当前的播放位置, 更新进度并上报学习时长
     */

    private fun checkPlaybackPosition(): Boolean = handler.postDelayed({
        // While playing, the stored position is extrapolated by elapsed real time times speed.
        // Example: position 10,000 updated 500 ms ago at speed 1.5 gives 10,750.
        val currPosition = if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
            val timeDelta = SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime
            (playbackState.position + timeDelta * playbackState.playbackSpeed).toLong()
        } else {
            playbackState.position
        }
        // A drop from a positive position to zero outside a switch stops the loop without
        // reporting. updateState restarts it on the next callback.
        if (currPosition == 0L && currentPosition > 0 && !isAudioSwitching) {
            hasPost = false
        } else {
            // Re-estimated with a fresh clock reading rather than reusing currPosition.
            currentPosition = if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                val timeDelta = SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime
                (playbackState.position + timeDelta * playbackState.playbackSpeed).toLong()
            } else {
                playbackState.position
            }
            // Acts only when the position changed, so a paused or stalled track stops reporting
            // after its last change.
            if (mediaPosition.value == null || mediaPosition.value != currentPosition) {
                if (isAudioSwitching) {
                    isAudioSwitching = false
                }
                calcProgress(currentPosition, currentDuration)
                // The report entity is refreshed from the record before each study-time step, so
                // the time is attributed to the current resource.
                AudioPlayTimeReport.setTimeUploadEntity(getMPlayingAudio().resourceId, 2, getMPlayingAudio().parentId, 0, getMPlayingAudio().learnProgress, 1, getMPlayingAudio().shopId, ReportUtils.getContentAppId())
                AudioPlayTimeReport.calculateStudyTime(currentPosition.toInt(), false)
                mediaPosition.postValue(currentPosition)

            }
        }
        // Once hasPost is false the chain ends after this run.
        if (hasPost) {
            checkPlaybackPosition()
        }
    }, 100)

    /**
     * Single-audio load. Unlike the list load, no ARTIST (parent) is set, and playback is not
     * stopped first. The built metadata is also returned to the caller.
     */
    fun loadDetailAudio(data: AudioData): MediaMetadataCompat {
        isSingle = true
        ReportUtils.setContentAppId(data.contentAppId)
        val metaData = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, data.audioId)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, data.audioSource)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, data.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, data.imgUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, data.shopId)
                .build()

        val extras = Bundle()
        extras.putParcelable("detailAudio", metaData)
        musicServiceConnection.sendCommand("loadDetailAudio", extras)
        return metaData
    }

    /**
     * Stops current playback before replacing the list. audioList must not be empty, because index
     * 0 supplies the content app id.
     */
    fun loadListAudio(currentResourceId: String, currentParentId: String, audioList: List<AudioData>): AudioData? {
        stop()
        isSingle = false
        ReportUtils.setContentAppId(audioList[0].contentAppId)
        val metaDataList = audioList.map {
            MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, it.audioId)
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, it.audioSource)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, it.imgUrl)
                    .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, it.shopId)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, it.parentId)
                    .build()
        }
        val listData = ArrayList<MediaMetadataCompat>()
        listData.addAll(metaDataList)
        val extras = Bundle()
        extras.putString("playingItemId", currentResourceId)
        extras.putString("playingItemParentId", currentParentId)
        // The service reads the target item by id and parent along with the full list under these
        // keys.
        extras.putParcelableArrayList("listAudio", listData)
        musicServiceConnection.sendCommand("loadListAudio", extras)
        // Returns the first item whose id and parent both match the requested one, or null.
        return audioList.filter { it.audioId == currentResourceId && it.parentId == currentParentId }.run {
            if (this.isNotEmpty()) this[0] else null
        }
    }

    /**
     * Does nothing without controls. Otherwise it uploads progress and study time at the estimated
     * position before pausing.
     */
    fun pause() {
        val controls = musicServiceConnection.transportControls
        if (controls != null) {
            RealtimeProgressReporting.learningProgressUpload(getMPlayingAudio().resourceId, 2, getMPlayingAudio().parentId, 0, getMPlayingAudio().learnProgress, 1, getMPlayingAudio().shopId, ReportUtils.getContentAppId())
            AudioPlayTimeReport.setTimeUploadEntity(getMPlayingAudio().resourceId, 2, getMPlayingAudio().parentId, 0, getMPlayingAudio().learnProgress, 1, getMPlayingAudio().shopId, ReportUtils.getContentAppId())
            val position = if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                val timeDelta = SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime
                (playbackState.position + timeDelta * playbackState.playbackSpeed).toLong()
            } else {
                playbackState.position
            }
            AudioPlayTimeReport.calculateStudyTime(position.toInt(), true)
            controls.pause()
        }
    }

    /**
     * Unlike pause, no report is sent here. Reporting resumes through the poll once the position
     * moves.
     */
    fun play() {
        val controls = musicServiceConnection.transportControls
        controls?.play()
    }

    fun playLast() {
        val controls = musicServiceConnection.transportControls
        if (controls != null) {
            // Computed before skipping. It is true for a single audio or when the recorded id
            // equals the first list item, and the skip is still sent after the toast.
            MediaListManager.isFirst = isSingle || (MediaListManager.audioList.run { this.size > 0 && getMPlayingAudio().resourceId == this[0].audioId })
            if (MediaListManager.isFirst) {
                runOnMainThread {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.sdkui_first_course))
                }
            }
            controls.skipToPrevious()
        }
    }

    /**
     * @return 当前播放的状态
     * true == STATE_PAUSED
     * false == STATE_PLAYING
     *
     */
    fun playOrPause(): Boolean {
        // Both the branch and the return value read the stored playbackState, which the commands
        // sent here do not change synchronously.
        val controls = musicServiceConnection.transportControls
        if (controls != null) {
            if (playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING) {
                controls.pause()
                // Set ahead of the service's confirmation. The next updateState overwrites it.
                getMPlayingAudio().isPlaying = false;
                RealtimeProgressReporting.learningProgressUpload(getMPlayingAudio().resourceId, 2, getMPlayingAudio().parentId, 0, getMPlayingAudio().learnProgress, 1, getMPlayingAudio().shopId, ReportUtils.getContentAppId())
                AudioPlayTimeReport.setTimeUploadEntity(getMPlayingAudio().resourceId, 2, getMPlayingAudio().parentId, 0, getMPlayingAudio().learnProgress, 1, getMPlayingAudio().shopId, ReportUtils.getContentAppId())
                val position = if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                    val timeDelta = SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime
                    (playbackState.position + timeDelta * playbackState.playbackSpeed).toLong()
                } else {
                    playbackState.position
                }
                AudioPlayTimeReport.calculateStudyTime(position.toInt(), true)
            } else {
                controls.play()
                getMPlayingAudio().isPlaying = true;
            }
            // Example: called while playing → pause is sent and false is returned. Called while
            // paused → play is sent and true is returned.
            return !(playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING)

        } else {
            return false
        }
    }

    fun playNext() {
        val controls = musicServiceConnection.transportControls
        if (controls != null) {
            // Mirrors playLast, comparing against the last list item.
            MediaListManager.isLast = isSingle || (MediaListManager.audioList.run { this.size > 0 && getMPlayingAudio().resourceId == this[this.size - 1].audioId })
            if (MediaListManager.isLast) {
                runOnMainThread {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.sdkui_last_course))
                }
            }
            controls.skipToNext()
        }
    }

    /**
     * The position is in milliseconds, as transport seekTo expects.
     */
    fun seekTo(progress: Long) {
        musicServiceConnection.transportControls?.seekTo(progress)
    }

    /**
     * The poll picks up the new speed through playbackSpeed in later state updates.
     */
    fun setSpeed(speed: Float) {
        val extras = Bundle()
        extras.putFloat("speedData", speed)
        musicServiceConnection.sendCommand("changeSpeed", extras)
    }

    fun setCountdown(countdownBean: CountdownBean) {
        val extras = Bundle()
        extras.putParcelable("countdown", countdownBean)
        musicServiceConnection.sendCommand("updateCountdown", extras)
    }

    /**
     * @param isSingleCycle true: 单曲循环, false: 不循环
     */
    fun setRepeatMode(isSingleCycle: Boolean) {
        if (isSingleCycle) {
            musicServiceConnection.transportControls?.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE)
        } else {
            musicServiceConnection.transportControls?.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE)
        }
    }

    fun stop() {
        val controls = musicServiceConnection.transportControls
        if (controls != null) {
            controls.stop()
        }
    }

    /**
     * Removing the observers is required because they were registered with observeForever. Setting
     * hasPost false ends the poll after any run that is already queued.
     */
    override fun onCleared() {
        super.onCleared()
        musicServiceConnection.playbackState.removeObserver(playbackStateObserver)
        musicServiceConnection.nowPlaying.removeObserver(mediaMetadataObserver)
        currentPosition = 0;
        hasPost = false
    }

    /**
     * Example: an estimated 40,000 ms seeks to 25,000.
     */
    fun backStep() {
        val controls = musicServiceConnection.transportControls
        if (controls != null) {
            val position = if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                val timeDelta = SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime
                (playbackState.position + timeDelta * playbackState.playbackSpeed).toLong()
            } else {
                playbackState.position
            }
            controls.seekTo(position - 15000)
        }
    }

    /**
     * Sends the command with no extras.
     */
    fun clearAudioList() {
        musicServiceConnection.sendCommand("clearAudioSource", null)
    }

    /**
     * Example: an estimated 40,000 ms seeks to 55,000.
     */
    fun forwardStep() {
        val controls = musicServiceConnection.transportControls
        if (controls != null) {
            val position = if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                val timeDelta = SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime
                (playbackState.position + timeDelta * playbackState.playbackSpeed).toLong()
            } else {
                playbackState.position
            }
            controls.seekTo(position + 15000)
        }
    }

    /**
     * Sole access to the shared record. The first call creates it.
     */
    private fun getMPlayingAudio() = playingAudioDelegate.value

    /**
     * Ignores modelClass and always builds PlayingAudioViewModel, so the unchecked cast only fits
     * requests for that class.
     */
    class Factory(private val app: Application, private val musicServiceConnection: MusicServiceConnection) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel?> create(modelClass: Class<T>) = PlayingAudioViewModel(app, musicServiceConnection) as T
    }
}
