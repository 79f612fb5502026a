/*
 * Drives the audio page's controls by wiring its header, buttons, seek bar and playlist dialog to
 * the AudioPlayer object, and by observing AudioPlayer's LiveData for play state, repeat mode,
 * position, metadata and playlist updates, with the activity as lifecycle owner. init binds the
 * views and observers. bindAudioDetails sets the learned-progress ceiling and the lock flag that
 * then gate seeking, fast forward and speed changes. Position updates raise that ceiling as
 * playback moves on. setPlayMode and the dialog's own toggle share the flags that choose which
 * list type the playlist dialog shows.
 */
package com.valvoza.student.ui.audio

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.lxj.xpopup.XPopup
import app.player.media.computePercent
import com.valvoza.app.sdk.audio.extensions.EMPTY_MEDIA_METADATA
import app.ext2.string
import app.ext2.fitStatusBar
import app.ext2.loadImage
import app.ext2.observeValue
import app.ext2.onSingleClick
import app.ext2.showToast
import app.ext2.loadImageBlur
import app.core.view.setCompoundDrawablesRes
import app.ext2.setVisible
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.sensor.SensorTracker
import com.valvoza.merchant.core.ui.media.PlayListDialog
import com.valvoza.merchant.core.ui.media.PlayListItem
import com.valvoza.merchant.core.ui.media.PlayListItemType
import com.valvoza.student.ui.audio.client.AudioPlayer
import com.valvoza.student.ui.audio.controllers.AudioUIPlaybackSpeedController
import com.valvoza.student.ui.audio.controllers.AudioUISeekBarController
import app.audio.model.AudioDetailsModel
import app.audio.model.coverUrl
import app.audio.model.resourceId
import app.audio.model.title
import com.valvoza.student.ui.audio.utils.trackAudioClick
import com.valvoza.student.ui.audio.utils.trackAudioViewClick
import kotlin.math.abs
import ui.dpToPx
import org.jetbrains.anko.imageResource

/**
 * Holds the control state for one AudioActivity; trainingCampMode is fixed at construction and is
 * handed to the playlist dialog as its isFromCache flag.
 */
class AudioControlPanel(
    private val activity: AudioActivity,
    private val trainingCampMode: Boolean,
) {
    /**
     * Non-null only while a playlist dialog is open, so playlist and metadata updates reach the
     * dialog only while it is shown.
     */
    private var playListDialog: PlayListDialog? = null
    /**
     * Created in init; position updates that arrive before init only move the progress ceiling.
     */
    private var seekBarController: AudioUISeekBarController? = null

    private var seekLocked: Boolean = false // 是否锁定拖动
    /**
     * Percent from 0 to 100; it starts at 100, so nothing is limited until bindAudioDetails sets
     * the real value, and afterwards it only grows from position updates.
     */
    private var maxPlayedPercent: Int = 100 // 历史播放最大进度
    private var playbackFlag: Boolean = false
    /**
     * True once setPlayMode has received a non-null mode; it decides whether the dialog uses the
     * training-camp list types.
     */
    private var hasPendingRequest: Boolean = false

    /**
     * Starts as audio-only; setPlayMode and the dialog's list-type toggle flip it.
     */
    private var audioOnlyMode: Boolean = true
    val isTrainingCampMode: Boolean
        get() = trainingCampMode
    val isAudioOnlyMode: Boolean
        get() = audioOnlyMode

    /**
     * A missing duration is passed as 0. Whenever computePercent yields a percent above the
     * ceiling, the ceiling rises, so normal playback unlocks what was just heard: with a ceiling
     * of 40, reaching 42% lets a later drag go to 43%.
     */
    private fun onPositionChanged(position: Long) {
        val duration = duration() ?: 0L
        computePercent(position, duration)?.let { percent ->
            if (percent > maxPlayedPercent) {
                maxPlayedPercent = percent
            }
        }
        seekBarController?.updateProgress(position, duration)
    }

    private fun onPlayListUpdated(extras: Bundle?) {
        // Null extras still make an empty append call, so the dialog is called even when there is
        // nothing to add.
        if (extras == null) {
            playListDialog?.addPlayListLast(emptyList())
            return
        }

        // A missing list becomes empty, which still goes through the append or prepend below.
        val updateList: List<MediaMetadataCompat> = extras.getParcelableArrayList<MediaMetadataCompat>("com.valvoza.app.sdk.audio.extra.EXTRA_UPDATE_PLAY_LIST") ?: emptyList()
        val playListItems = updateList.map { metadataCompat ->
            playListItem(metadataCompat.description?.title, metadataCompat.description?.mediaId, metadataCompat.bundle)
        }

        // The direction flag defaults to true, so updates without it are appended after the
        // current rows.
        val isInsertEnd = extras.getBoolean("com.valvoza.app.sdk.audio.extra.EXTRA_UPDATE_DIRECTION_IS_END", true)
        if (isInsertEnd) {
            playListDialog?.addPlayListLast(playListItems)
        } else {
            playListDialog?.addPlayListFirst(playListItems)
        }
    }

    /** A play list row from an audio's title, media id and metadata (its lock state). */
    private fun playListItem(title: CharSequence?, mediaId: String?, bundle: Bundle?) = PlayListItem(
        title = title?.toString() ?: "",
        id = mediaId ?: "",
        lock = ((bundle?.get("com.valvoza.app.sdk.audio.metadata..COURSE_LOCK_STATE")?.toString()?.toDouble()?.toInt()) ?: 0) == 1,
        lockMode = bundle?.get("com.valvoza.app.sdk.audio.metadata..COURSE_LOCK_MODE")?.toString()?.toDouble()?.toInt(),
        lockDate = bundle?.getString("com.valvoza.app.sdk.audio.metadata..METADATA_KEY_COURSE_UN_LOCK_DATE")
    )

    /**
     * Only the media id is used; metadata without an id leaves the dialog's current highlight
     * unchanged.
     */
    private fun onMetadataChanged(description: MediaMetadataCompat) {
        description.description?.mediaId?.let {
            playListDialog?.setCurPlaying(it)
        }
    }

    // 超出已学进度时不允许拖动
    private fun onRequestSeekTo(position: Long, percent: Int) {
        // There is no seekLocked check here; unlocked content has a ceiling of 100, so every drag
        // passes. The +1 allows one point past the ceiling: with a ceiling of 30, a drag to 31%
        // seeks, while 32% shows the toast and snaps back to the 30% position.
        if (percent > maxPlayedPercent + 1) {
            showToast("该课程被限制快进，请学完后再试")
            seekToLimitedPosition()
            return
        }
        AudioPlayer.seekTo(position)
    }

    /**
     * Called for both the main and the floating icon; each call adds its own observer, so both
     * icons follow the same play state.
     */
    private fun playOrPause(playIcon: ImageView, @DrawableRes playRes: Int, @DrawableRes pauseRes: Int) {
        clickWhenEnabled(playIcon) {
            AudioPlayer.playOrPause()
        }
        // The icon changes only when the player reports a new state, not on the click itself, so
        // it stays right when playback is changed elsewhere.
        AudioPlayer.isPlaying().observeValue(activity) { isPlaying ->
            if (isPlaying) playIcon.imageResource = pauseRes else playIcon.imageResource = playRes
        }
    }

    /**
     * Any mode other than REPEAT_MODE_ONE, null included, switches to ONE; ONE switches to NONE.
     * The tracked label is that of the mode being switched to.
     */
    private fun repeatMode(repeatBtn: TextView) {
        clickWhenEnabled(repeatBtn) {
            val currentMode = AudioPlayer.repeatModeLiveData().value
            val shouldToggleCycle = currentMode != PlaybackStateCompat.REPEAT_MODE_ONE
            if (shouldToggleCycle) {
                trackAudioViewClick(it, "单曲循环")
                trackPageButton("单曲循环")
            } else {
                trackAudioViewClick(it, "顺序播放")
                trackPageButton("顺序播放")
            }
            val newMode = if (shouldToggleCycle) PlaybackStateCompat.REPEAT_MODE_ONE else PlaybackStateCompat.REPEAT_MODE_NONE
            AudioPlayer.setRepeatMode(newMode)
        }
        // The button is redrawn from the LiveData rather than in the click, so the label also
        // follows mode changes made outside this page.
        AudioPlayer.repeatModeLiveData().observe(activity) { repeatMode ->
            updateRepeatButton(repeatBtn, repeatMode)
        }
    }

    /**
     * Null or any non-ONE mode shows the list-repeat icon and text.
     */
    private fun updateRepeatButton(button: TextView, repeatMode: Int?) {
        val title = if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
            button.setCompoundDrawablesRes(top = R.mipmap.ic_audio_repeat_one)
            string(R.string.audio_repeat_one)
        } else {
            button.setCompoundDrawablesRes(top = R.mipmap.ic_audio_repeat_list)
            string(R.string.audio_repeat_list)
        }
        button.text = title
    }

    /**
     * Seeks to the ceiling's share of the duration: a ceiling of 40 with a duration of 300000 ms
     * seeks to 120000 ms. Without a duration it does not seek.
     */
    private fun seekToLimitedPosition() {
        val ratio = maxPlayedPercent / 100f
        val totalDuration = duration() ?: return
        val allowedPosition = totalDuration * ratio
        AudioPlayer.seekTo(allowedPosition.toLong())
    }

    private fun setAudioOnlyMode(isAudioOnly: Boolean) {
        // The mode is this flag (the session has no such mode); the page reads it for the directory.
        audioOnlyMode = isAudioOnly
    }

    /**
     * Tests the position 15 seconds past the current one, counting a missing position as 0. At 60
     * s of 200 s with a ceiling of 40, 75 s is 37.5%, about 37%, and is allowed. A null percent
     * counts as not allowed.
     */
    private fun canFastForward(): Boolean {
        val position = (AudioPlayer.positionLiveData().value ?: 0) + 15_000L
        val percent = computePercent(position, duration())
        return percent != null && percent <= maxPlayedPercent
    }

    /**
     * Media counts as present only when metadata is set and is not the EMPTY_MEDIA_METADATA value.
     */
    private fun hasCurrentMedia(showTip: Boolean = true): Boolean {
        val metadata = AudioPlayer.metadataLiveData().value
        return metadata != null && metadata != EMPTY_MEDIA_METADATA
    }

    /**
     * Clicks on views wired here do nothing while no media is loaded; previous and next are wired
     * directly and act either way.
     */
    private fun clickWhenEnabled(view: View, action: (View) -> Unit) {
        view.onSingleClick {
            if (hasCurrentMedia()) action(view)
        }
    }

    /**
     * Null while no metadata is loaded.
     */
    private fun duration(): Long? = AudioPlayer.metadataLiveData().value?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)

    // 初始化
    fun init() {
        val activity = activity
        val header = activity.findViewById<ConstraintLayout>(R.id.title_bar)
        activity.fitStatusBar(header)
        val btnBack = activity.findViewById<ImageView>(R.id.title_bar_back)
        btnBack.onSingleClick { activity.onBackPressed() }
        // 1. 绑定顶部header折叠动画
        val appBar = activity.findViewById<AppBarLayout>(R.id.app_bar_layout)
        val collapsingHeader = activity.findViewById<ConstraintLayout>(R.id.audio_control_panel)
        val title = activity.findViewById<TextView>(R.id.title_bar_title)
        val floatingControlPanel = activity.findViewById<ConstraintLayout>(R.id.floating_control_panel)
        // Fades the header content and swaps in the floating panel as the app bar collapses.
        appBar.applyCollapsingHeader(collapsingHeader, title, floatingControlPanel)

        // 2. 绑定播放器状态，更新UI
        val speedBtn = activity.findViewById<TextView>(R.id.audio_speed)
        // The callback toasts and returns true in the locked, not-fully-learned case, and returns
        // false otherwise; the controller receives this result.
        AudioUIPlaybackSpeedController(activity, speedBtn) {
            trackPageButton("倍速播放")
            trackAudioClick("倍速")
            // Speed stays restricted only while the content is locked and the ceiling is below
            // 100; once playback brings the ceiling to 100, this branch no longer applies.
            if (seekLocked && maxPlayedPercent < 100) {
                Toast.makeText(activity, "该课程被限制倍速播放，请学完后再试", Toast.LENGTH_SHORT).show()
                return@AudioUIPlaybackSpeedController true
            }
            return@AudioUIPlaybackSpeedController false
        }
        val playPauseIcon = activity.findViewById<ImageView>(R.id.audio_play)
        playOrPause(playPauseIcon, R.drawable.ic_audio_play, R.drawable.ic_audio_pause)
        val rewindIcon = activity.findViewById<ImageView>(R.id.audio_rewind)
        clickWhenEnabled(rewindIcon) { AudioPlayer.rewind() }
        val fastForwardIcon = activity.findViewById<ImageView>(R.id.audio_fast_forward)
        clickWhenEnabled(fastForwardIcon) {
            // The 15-second look-ahead is checked only for locked content; unlocked content always
            // calls fastForward.
            if (seekLocked && !canFastForward()) {
                Toast.makeText(activity, "该课程被限制快进，请学完后再试", Toast.LENGTH_SHORT).show()
            } else {
                AudioPlayer.fastForward()
            }
        }
        // 下一集/上一集
        val previousIcon = activity.findViewById<ImageView>(R.id.audio_previous)
        previousIcon.onSingleClick {
            trackAudioClick("上一集")
            AudioPlayer.skipPrevious()
        }
        val nextIcon = activity.findViewById<ImageView>(R.id.audio_next)
        nextIcon.onSingleClick {
            trackAudioClick("下一集")
            AudioPlayer.skipNext()
        }

        // 悬浮面板控制按钮
        val floatingPlayPauseIcon = activity.findViewById<ImageView>(R.id.floating_play)
        playOrPause(floatingPlayPauseIcon, R.drawable.ic_floating_play, R.drawable.ic_floating_pause)
        val floatingPreviousIcon = activity.findViewById<ImageView>(R.id.floating_previous)
        floatingPreviousIcon.onSingleClick {
            trackAudioClick("上一集")
            AudioPlayer.skipPrevious()
        }
        val floatingNextIcon = activity.findViewById<ImageView>(R.id.floating_next)
        floatingNextIcon.onSingleClick {
            trackAudioClick("下一集")
            AudioPlayer.skipNext()
        }
        val seekBar = activity.findViewById<SeekBar>(R.id.audio_seekbar)
        val currentPlayTime = activity.findViewById<TextView>(R.id.audio_current_time)
        val totalTime = activity.findViewById<ShapeTextView>(R.id.audio_total_time)
        // Drags on the seek bar reach onRequestSeekTo with both position and percent, where the
        // ceiling check applies.
        seekBarController =
            AudioUISeekBarController(seekBar, currentPlayTime, totalTime, seekParameter = ::onRequestSeekTo)
        // Each position update both moves the ceiling and redraws the seek bar and times.
        AudioPlayer.positionLiveData().observe(activity) { position ->
            onPositionChanged(position)
        }
        AudioPlayer.playError().observeValue(activity) {
            Toast.makeText(activity, R.string.audio_play_error, Toast.LENGTH_SHORT).show()
        }
        AudioPlayer.playWarning().observeValue(activity) {
            Toast.makeText(activity, R.string.audio_play_warning, Toast.LENGTH_SHORT).show()
        }

        // 目录按钮
        val directory = activity.findViewById<TextView>(R.id.audio_playlist)
        directory.onSingleClick {
            trackAudioClick("音频列表")
            trackPageButton("播放列表")
            // For listType, without a pending setPlayMode value the dialog uses the plain list
            // type; otherwise audioOnlyMode picks the audio list or the directory list.
            AudioPlayer.showPlayList { queue ->
                // The dialog is kept in a field so playlist updates and metadata changes can reach
                // it. Its dismissal clears the field, so later updates find no dialog and are
                // dropped. Its pulls ask the session for the earlier or later page.
                playListDialog = PlayListDialog(
                    activity, queue.map { playListItem(it.title, it.mediaId, it.extras) }.toMutableList(),
                    onDismissListener = { playListDialog = null },
                    onLoadMore = { AudioPlayer.loadPage(next = true) },
                    onRefresh = { AudioPlayer.loadPage(next = false) },
                    onItemClick = { index, _ ->
                        if (!audioOnlyMode) {
                            // Picking an item while in directory mode switches back to audio-only,
                            // updates the open dialog and tells the user before playback starts.
                            setAudioOnlyMode(true)
                            playListDialog?.setListType(PlayListItemType.TRAINING_CAMP_PRO_AUDIO_LIST)
                            Toast.makeText(activity, "仅播放课程音频", Toast.LENGTH_SHORT).show()
                        }
                        trackPageButton("任意课程")
                        AudioPlayer.playItemAt(index)
                    },
                    playingId = AudioPlayer.currentMetadata()?.description?.mediaId ?: "",
                    isFromCache = trainingCampMode,
                    listType = if (!hasPendingRequest) PlayListItemType.NOT_TRAINING_CAMP_PRO
                        else if (audioOnlyMode) PlayListItemType.TRAINING_CAMP_PRO_AUDIO_LIST
                        else if (!audioOnlyMode)  PlayListItemType.TRAINING_CAMP_PRO_DIRECTORY_LIST
                        else PlayListItemType.NOT_TRAINING_CAMP_PRO,
                    onListTypeClick = {
                        setAudioOnlyMode(!audioOnlyMode)
                        if (!audioOnlyMode) {
                            // The flag was flipped just above, so a false value here means the
                            // user has just switched to the directory view.
                            Toast.makeText(activity, "按课程目录学习", Toast.LENGTH_SHORT).show()
                            playListDialog?.setListType(PlayListItemType.TRAINING_CAMP_PRO_DIRECTORY_LIST)
                        } else {
                            Toast.makeText(activity, "仅播放课程音频", Toast.LENGTH_SHORT).show()
                            playListDialog?.setListType(PlayListItemType.TRAINING_CAMP_PRO_AUDIO_LIST)
                        }
                    }
                )
                // The dialog is capped at 580dp tall, cannot be dragged and dims the page behind
                // it.
                XPopup.Builder(activity)
                    .maxHeight(dpToPx(580f))
                    .enableDrag(false)
                    .hasShadowBg(true)
                    .asCustom(playListDialog)
                    .show()
            }
        }
        // Every playlist change from the session goes through onPlayListUpdated, which does
        // nothing to the rows while the dialog is closed.
        AudioPlayer.playlistUpdates().observe(activity) { playListUpdate -> // 列表更新
            onPlayListUpdated(playListUpdate)
        }
        // Null metadata is ignored, so the dialog keeps its last highlighted row.
        AudioPlayer.metadataLiveData().observe(activity) { metadata ->
            metadata?.let { onMetadataChanged(it) }
        }
    }

    fun trackPageButton(pageButton: String) {
        // resourceId is null while the view model has no details loaded; the event is still sent
        // with a null id.
        val resourceId = activity.viewModel.currentAudioDetails?.resourceId
        SensorTracker.trackClick(
            this,
            "page_button" to pageButton,
            "page_name" to "音频详情页",
            "page_path" to "C端#APP#音频#音频详情页",
            "page_id" to "C#app#audio#audio_info",
            "resource_type" to 2,
            "resource_id" to resourceId
        )
    }

    /**
     * Views are looked up on the activity passed in, not on the field. The ?. on the background
     * blur skips it when that view is not found.
     */
    fun bindAudioDetails(activity: AudioActivity, details: AudioDetailsModel, flag: Boolean) {
        activity.findViewById<ImageView>(R.id.audio_cover).loadImage(details.coverUrl, R.mipmap.ic_audio_cover_default, isCircle = false)
        activity.findViewById<ImageView>(R.id.audio_cover_blur).loadImageBlur(details.coverUrl)
        activity.findViewById<ImageView>(R.id.audio_background_blur)?.loadImageBlur(details.coverUrl)
        activity.findViewById<TextView>(R.id.title_bar_title).text = details.title
        // Content with seek and speed enabled is fully seekable and unlocked. Other content takes
        // its reached percent from the details.
        maxPlayedPercent = if (details.isEnableSeekAndSpeed) 100 else details.maxLearnProgress
        // A lock also gates speed and fast forward through the checks in init.
        seekLocked = !details.isEnableSeekAndSpeed
        playbackFlag = flag
    }

    /**
     * Null turns the training-camp list types off and leaves audioOnlyMode as it was; a non-null
     * value turns them on and sets the mode.
     */
    fun setPlayMode(audioPlayMode: Boolean?) {
        if (audioPlayMode == null) { // 关闭课程播放权限判断
            hasPendingRequest = false
            return
        }
        hasPendingRequest = true
        setAudioOnlyMode(audioPlayMode)
    }

    // 折叠移动处理
    private fun AppBarLayout.applyCollapsingHeader(
        collapsingHeaderView: View,
        audioTitleView: TextView,
        floatingControlPanel: View
    ) {
        // verticalOffset runs from 0 down to minus the collapsible range, which is height minus
        // minimumHeight. With a height of 600 and a minimum of 200 the range is 400: an offset of
        // -200 gives alpha 0.5 and keeps the floating panel hidden, and -400 gives alpha 0 and
        // shows it. A zero height before layout skips the update.
        addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset -> // 折叠状态监听
            collapsingHeaderView.height.takeIf { it > 0 }?.let { header ->
                val minHeight = header - collapsingHeaderView.minimumHeight
                val percent = abs(verticalOffset.toFloat() / minHeight)
                // The content view is looked up on the app bar itself on every offset change.
                findViewById<ConstraintLayout>(R.id.audio_header_content).alpha = 1 - percent
                floatingControlPanel.setVisible(-verticalOffset >= minHeight)
            }
        })
    }
}
