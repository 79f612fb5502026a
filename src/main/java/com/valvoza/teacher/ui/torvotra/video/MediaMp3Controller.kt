/*
 * Drives the audio bar for courseware audio on the board. observe binds the bar's views and the
 * board; after that the board's player reports through showProgress, and the play, close and
 * seek-bar controls send commands back through the board's operate manager. Playback state lives
 * in isPlaying, which only changePlayIconBg changes. That state decides which icon shows: the
 * Lottie animation with mMP3iconPlay while playing, and mMP3iconView otherwise. Each icon's
 * selected flag mirrors whether the bar layout is visible.
 */
package com.valvoza.teacher.ui.torvotra.video

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import app.ext2.click
import app.ext2.hide
import app.ext2.show
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.board.LiveBoard
import com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController
import app.bigclass.room2.RoomInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import app.torvotra.live.board.PercentUtil
import kotlinx.coroutines.launch

/**
MP3控制类
 */
class MediaMp3Controller : DefaultLifecycleObserver {
    private val mRoomInfo: RoomInfo
        get() = LivePresenter.getRoomInfo()
    private lateinit var mMP3iconView: ImageView
    private lateinit var mContext: Context
    private lateinit var mMP3iconPlay: ImageView
    private lateinit var mTvProgress: TextView
    private lateinit var mTvTitleName: TextView
    private lateinit var mRsbSingle: RangeSeekBar
    private lateinit var mIvPlay: ImageView
    private lateinit var mIvClose: ImageView
    private lateinit var mMP3Layout: View
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mLiveBoard: LiveBoard
    private lateinit var mLifecycleOwner: LifecycleOwner
    /**
     * Last left-thumb value reported by onRangeChanged; hideMp3 resets it to 0.
     */
    private var dragLeftValue = 0f
    /**
     * Total length from the latest showProgress call, in the seconds unit that formattedTime
     * assumes; it is 0 after hideMp3.
     */
    var currAudioAllProgress: Long = 0
    /**
     * False while the user holds the thumb, so STATUS_PROGRESS updates do not move it under the
     * finger.
     */
    private var isEnableUpdateSeekBar = true
    /**
     * Read by the play button, clickAudioLayout and showOrHindMp3PlayView to pick which icon to
     * change.
     */
    private var isPlaying = true

    private fun playAudioAnimation(isShow: Boolean) {
        if (isShow) {
            mLottie.show()
            mLottie.playAnimation()
        } else {
            mLottie.hide()
        }
    }

    /**
     * The selected state tracks whether the bar layout is open, so the icon shows when the bar is
     * expanded.
     */
    private fun showAudioPlayIcon(isShow: Boolean) {
        if (isShow) {
            mMP3iconPlay.show()
            mMP3iconPlay.isSelected = mMP3Layout.visibility != View.GONE
        } else {
            mMP3iconPlay.hide()
        }
    }

    private fun showOrhindMP3iconView(isShow: Boolean) {
        if (isShow) {
            mMP3iconView.show()
            mMP3iconView.isSelected = mMP3Layout.visibility != View.GONE

        } else {
            mMP3iconView.hide()
        }
    }

    /**
     * Pads only values below 10: 7 gives "07", while 123 stays "123".
     */
    private fun asTwoDigit(numStr: Long): String {
        return StringBuilder().run {
            if (numStr < 10) {
                append("0")
            }
            append(numStr.toString())
            toString()
        }
    }

    /**
     * Splits total seconds: 3725 gives 1 h, 2 min and 5 s, so "01:02:05". With isNeedHour false,
     * 125 gives "02:05" because hours is 0.
     */
    private fun formattedTime(seconds: Long, isNeedHour: Boolean = false): String {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val realSeconds = seconds % 60
        return if (isNeedHour || hours != (0).toLong()) {
            "${asTwoDigit(hours)}:${asTwoDigit(minutes)}:${asTwoDigit(realSeconds)}"
        } else {
            "${asTwoDigit(minutes)}:${asTwoDigit(realSeconds)}"

        }
    }

    fun setTitleName(title: String) {
        mTvTitleName.text = title
    }

    /**
     * Resets the bar fully. It hides both icons, the animation and the layout, and zeroes the
     * stored total and drag value so getCurrProgress returns 0. It then asks the board to clear
     * its audio.
     */
    fun hideMp3(isHide: Boolean) {
        playAudioAnimation(false)
        showOrhindMP3iconView(false)
        showAudioPlayIcon(false)
        hideMP3iconView()
        currAudioAllProgress = 0
        dragLeftValue = 0f
        mLiveBoard.getmBoardOperateManager()?.clearAudio()

    }

    private fun hideMP3iconView() {
        mMP3Layout.hide()
        mMP3iconPlay.isSelected = false
        mMP3iconView.isSelected = false
    }

    private fun initListener() {
        // isPlaying is not flipped here; the icon and state settle when the player reports a new
        // status through showProgress and changePlayIconBg.
        mIvPlay.click {
            mIvPlay.setImageResource(if (isPlaying) R.mipmap.torvotra_icon_audio_pause else R.mipmap.torvotra_icon_audio_play)
            if (isPlaying) {
                mLiveBoard.getmBoardOperateManager()?.pauseAudio()
            } else {
                mLiveBoard.getmBoardOperateManager()?.playAudio()
            }
        }
        mIvClose.click {
            // lifecycleScope dispatches on Dispatchers.Main.immediate, so on this click the
            // element id is read before hideMp3 clears the board's audio. If the board has no
            // operate manager, nothing is broadcast.
            mLifecycleOwner.lifecycleScope.launch {
                mLiveBoard.getmBoardOperateManager()?.let {
                    IMBroadcastController.closeAudio(elementId = it.getAudioElementId())
                }
            }
            hideMp3(false)
        }

        mRsbSingle.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                // Stops showProgress from moving the thumb until onStopTrackingTouch re-enables
                // it.
                isEnableUpdateSeekBar = false
            }

            override fun onRangeChanged(view: RangeSeekBar?, left: Float, right: Float, isFromUser: Boolean) {
                dragLeftValue = left
            }

            // Seeks to where the thumb is when the touch ends, even if it was not dragged.
            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                val seekTo = getCurrProgress()
                mLiveBoard.getmBoardOperateManager()?.seekAudio(seekTo)
                isEnableUpdateSeekBar = true
            }
        })
    }

    companion object {
        /**
         * Status codes passed to showProgress. IDLE, PREPARED and ERROR have no branch there, so
         * they only update currAudioAllProgress.
         */
        const val STATUS_IDLE = 1//空闲中
        const val STATUS_PREPARED = 2
        const val STATUS_STOPPED = 3
        const val STATUS_PLAYING = 4
        const val STATUS_PROGRESS = 5//播放进度变化
        const val STATUS_PAUSED = 6
        const val STATUS_BUFFERING = 7//缓冲中
        const val STATUS_COMPLETED = 8//播放完成
        const val STATUS_SEEKING = 9
        const val STATUS_ERROR = 10//播放错误
    }


    /**
     * Undoes the addObserver in observe, so the owner's lifecycle holds no reference to this
     * controller after destruction.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        mLifecycleOwner.lifecycle.removeObserver(this)
    }

    /**
     * currAudioAllProgress is stored for every status before the branch, so a later seek scales
     * against the latest total.
     */
    fun showProgress(progress: Long, allProgress: Long, status: Int) {

        currAudioAllProgress = allProgress
        when (status) {
            STATUS_STOPPED -> {
                mLiveBoard.getAudioFileName()
                // Stop rewinds the thumb and opens the bar with the play icon showing.
                mRsbSingle.setProgress(0f)
                mMP3Layout.show()
                changePlayIconBg(false)
                // The two times are joined by a backslash, for example 65 and 3725 give
                // 00:01:05\01:02:05.
                mTvProgress.text = "${formattedTime(progress, true)}\\${formattedTime(allProgress, true)}"
            }
            // Nothing changes while buffering or seeking; the thumb and text keep their last
            // values.
            STATUS_BUFFERING, STATUS_SEEKING -> {

            }
            STATUS_PLAYING -> {
                changePlayIconBg(true)

            }
            STATUS_PROGRESS -> {

                // Only the thumb is held back during a drag; the time text below still updates.
                if (isEnableUpdateSeekBar) {
                    val percentOf = PercentUtil.percentOf(progress, allProgress)
                    mRsbSingle.setProgress(percentOf)
                }
                mTvProgress.text = "${formattedTime(progress, true)}\\${formattedTime(allProgress, true)}"
            }
            STATUS_COMPLETED, STATUS_PAUSED -> {
                changePlayIconBg(false)

            }
        }
    }

    /**
     * When playing, this shows the animation and mMP3iconPlay and hides mMP3iconView; when not
     * playing, it does the reverse.
     */
    fun changePlayIconBg(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        mIvPlay.setImageResource(if (isPlaying) R.mipmap.torvotra_icon_audio_pause else R.mipmap.torvotra_icon_audio_play)
        if (isPlaying) {
            showOrhindMP3iconView(false)
            playAudioAnimation(true)
            showAudioPlayIcon(true)
        } else {
            showOrhindMP3iconView(true)
            playAudioAnimation(false)
            showAudioPlayIcon(false)
        }

    }

    /** The courseware's audio stopped or started from elsewhere (its seat closed): the bar's play state follows. */
    fun setPlaying(playing: Boolean) = changePlayIconBg(playing)

    /**
     * Must be called before any other method, because every view and the board are lateinit fields
     * set here. lifecycleOwner must also be a Context, such as an Activity, or the cast throws
     * ClassCastException. The bar's child views are looked up inside mMP3Layout.
     */
    fun observe(lifecycleOwner: LifecycleOwner, mMP3Layout: View, mMP3iconView: ImageView, mMP3iconPlay: ImageView, Lottie: LottieAnimationView, mLiveBoard: LiveBoard) {
        this.mMP3Layout = mMP3Layout
        this.mMP3iconView = mMP3iconView
        this.mMP3iconPlay = mMP3iconPlay
        mLifecycleOwner = lifecycleOwner
        mContext = lifecycleOwner as Context
        lifecycleOwner.lifecycle.addObserver(this)
        this.mLiveBoard = mLiveBoard
        this.mLottie = Lottie
        mTvProgress = mMP3Layout.findViewById(R.id.tv_audio_progress)
        mTvTitleName = mMP3Layout.findViewById(R.id.tv_name)
        mRsbSingle = mMP3Layout.findViewById(R.id.rsb_single)
        mIvPlay = mMP3Layout.findViewById(R.id.iv_play)
        mIvClose = mMP3Layout.findViewById(R.id.iv_close)
        initListener()
    }

    /**
     * Toggles the bar; when opening, hideMenu runs after the layout is shown. Only the icon that
     * matches isPlaying has its selected flag changed.
     */
    fun clickAudioLayout(hideMenu: () -> Unit) {
        if (mMP3Layout.visibility == View.GONE) {
            mMP3Layout.show()
            hideMenu.invoke()
            if (isPlaying) {
                mMP3iconPlay.isSelected = true
            } else {
                mMP3iconView.isSelected = true
            }

        } else {
            mMP3Layout.hide()
            if (isPlaying) {
                mMP3iconPlay.isSelected = false
            } else {
                mMP3iconView.isSelected = false

            }
        }
    }

    fun getCurrProgress(): Float {

        // dragLeftValue is on the seek bar's 0–100 scale, so the result is in the same units as
        // currAudioAllProgress. For example, a total of 200 with the thumb at 25 gives 50. It is 0
        // after hideMp3 until the thumb moves again.
        return currAudioAllProgress * (dragLeftValue / 100)
    }

    /**
     * Closes the bar without stopping the audio or resetting progress, unlike hideMp3.
     */
    fun showOrHindMp3PlayView() {
        mMP3Layout.hide()
        if (isPlaying) {
            mMP3iconPlay.isSelected = false
        } else {
            mMP3iconView.isSelected = false
        }
    }

}
