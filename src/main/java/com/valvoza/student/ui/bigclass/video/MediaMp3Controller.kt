/*
 * Drives the on-screen controls for audio-only media in a live class. `observe` binds a panel, two
 * icons, a Lottie animation and a board, then registers for lifecycle events. `showProgress`
 * receives playback status codes and turns them into board notifications, icon and animation
 * swaps, and formatted time text. `changePlayIconBg` acts only while the room reports a live
 * lesson, and it records the last playing flag that `clickAudioLayout` uses when toggling the
 * panel. `observe` must run before any other method, because every view field is lateinit and
 * would throw if read unset.
 */
package com.valvoza.student.ui.bigclass.video

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.bigclass.room.RoomInfo
import app.ext2.gone
import app.ext2.visible
import com.airbnb.lottie.LottieAnimationView
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.board.LiveBoard
import com.valvoza.student.ui.bigclass.presenter.LivePresenter

/**
 * @description 音频类型的视频controller
 */
class MediaMp3Controller : DefaultLifecycleObserver {
    private lateinit var mContext: Context
    private lateinit var mLifecycleOwner: LifecycleOwner

    private lateinit var mMP3Layout: View
    private lateinit var mMP3iconView: ImageView
    private lateinit var mMP3iconPlay: ImageView
    private lateinit var mTvProgress: TextView
    private lateinit var mTvAllProgress: TextView
    private lateinit var mTvTitleName: TextView
    private lateinit var mLiveBoard: LiveBoard
    /**
     * Starts as true and changes only through `changePlayIconBg` during a live lesson.
     * `clickAudioLayout` reads it to decide which icon's selected state follows the panel.
     */
    private var isPlaying = true
    private lateinit var mLottie: LottieAnimationView


    /**
     * 把秒数格式化为时间字符串
     * keepHours 是否总是显示小时 默认不是
     */
    fun Long.formattedTime(keepHours: Boolean = false): String {
        // Treats the receiver as seconds. For example, 3725 gives hour 1, minute 2 and sec 5, so
        // "01:02:05". 65 without keepHours gives "01:05". Hours have no upper wrap, so 360000
        // gives "100:00:00".
        var result = ""
        val secondHour = 3600
        val secondMinute = 60
        val hour = this / secondHour
        val minute = (this % secondHour) / secondMinute
        val sec: Long = (this % secondHour) % secondMinute
        if (keepHours || hour != 0L) {
            result += "${hour.asTwoDigit()}:"
        }
        result += "${minute.asTwoDigit()}:"
        result += sec.asTwoDigit()
        return result
    }


    /**
     * 1 => "01"
     */
    fun Long.asTwoDigit(): String {
        return StringBuilder()
            .apply {
                if (this@asTwoDigit < 10) append("0")
                append(this@asTwoDigit.toString())
            }
            .toString()
    }

    /**
     * 生命周期销毁时移除观察者
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // Unregisters from the owner stored by `observe`, so the controller stops getting
        // callbacks once that owner is destroyed.
        mLifecycleOwner.lifecycle.removeObserver(this)
    }

    /**
     * 把相应的控件对象绑定在一起
     */
    fun observe(
        lifecycleOwner: LifecycleOwner,
        mMP3Layout: View,
        mMP3iconView: ImageView,
        mMP3iconPlay: ImageView,
        Lottie: LottieAnimationView,
        mLiveBoard: LiveBoard
    ) {
        this.mMP3Layout = mMP3Layout
        this.mMP3iconView = mMP3iconView
        this.mMP3iconPlay = mMP3iconPlay
        this.mLifecycleOwner = lifecycleOwner
        // The owner must itself be a Context, such as an Activity. Any other owner makes this cast
        // throw ClassCastException.
        this.mContext = lifecycleOwner as Context
        mLifecycleOwner.lifecycle.addObserver(this)
        this.mLiveBoard = mLiveBoard
        this.mLottie = Lottie

        // The panel passed in must contain these three ids, because the progress, total and title
        // text are all written into it.
        mTvProgress = mMP3Layout.findViewById(R.id.tv_audio_progress) as TextView
        mTvAllProgress = mMP3Layout.findViewById(R.id.tv_audio_all_progress) as TextView
        mTvTitleName = mMP3Layout.findViewById(R.id.tv_name) as TextView

    }

    /**
     * 播放或者暂停音频
     */
    fun clickAudioLayout() {
        // Toggles the panel. The icon chosen by the last isPlaying value gets a selected state
        // that mirrors whether the panel is now showing.
        if (mMP3Layout.visibility == View.GONE) {
            mMP3Layout.visible()
            if (isPlaying) {
                mMP3iconPlay.isSelected = true
            } else {
                mMP3iconView.isSelected = true
            }
        } else {
            mMP3Layout.gone()
            if (isPlaying) {
                mMP3iconPlay.isSelected = false
            } else {
                mMP3iconView.isSelected = false
            }

        }
    }


    /**
     * 显示音频图标view
     */
    fun showOrhindMP3iconView(isShow: Boolean) {
        Log.d("test1123", "是否显示Mp3icon=${isShow}")
        if (isShow) {
            mMP3iconView.visible()
            // When shown, the icon's selected state matches the panel's current visibility, so it
            // stays consistent with `clickAudioLayout`.
            mMP3iconView.isSelected = mMP3Layout.visibility != View.GONE
        } else {
            mMP3iconView.gone()
        }
    }

    /**
     * 显示或隐藏音频播放图标
     */
    fun showOrHindMp3PlayView(isShow: Boolean) {
        if (isShow) {
            mMP3iconPlay.visible()
            mMP3iconPlay.isSelected = mMP3Layout.visibility != View.GONE
        } else {
            mMP3iconPlay.gone()
        }
    }


    /**
     * 隐藏音频相关控件
     */
    fun showAudioPlayIcon(isShow: Boolean) {
        // Ignores isShow and always hides the animation, both icons and the panel, clearing both
        // selections.
        playAudioAnimation(false)
        showOrhindMP3iconView(false)
        showOrHindMp3PlayView(false)
        hideMP3iconView()
    }

    /**
     * Read afresh from the session holder on every access, so each check uses the current room.
     */
    private val mRoomInfo: RoomInfo
        get() = LivePresenter.LiveSessionHolder.getRoomInfo()

    /**
     * 音频播发动画
     */
    fun playAudioAnimation(isShow: Boolean) {
        Log.d("test1123", "是否显示playAudioAnimation=${isShow}")
        if (isShow) {
            mLottie.visible()
            mLottie.playAnimation()
        } else {
            mLottie.gone()
        }
    }


    /**
     * Status codes for `showProgress`. Only 3, 4, 5, 6 and 8 trigger any action; every other code
     * falls to the empty else branch.
     */
    companion object {
        const val STATE_IDLE = 1 // 初始状态
        const val STATE_PREPARING = 2  //准备
        const val STATE_PLAYING = 3  //播放中
        const val STATE_PAUSED = 4   //暂停
        const val STATE_PROGRESS = 5  //过程
        const val STATE_STOPPED = 6  //停止播放
        const val STATE_SEEKING = 7  //拖动进度
        const val STATE_ENDED = 8  //播放结束
        const val STATE_ERROR = 9  //错误
        const val STATE_BUFFERING = 10  //缓存中
    }

    /**
     * 播放进度监听
     */
    fun showProgress(progress: Long, allProgress: Long, status: Int) {
        // progress and allProgress are formatted as seconds with hours forced. For example, 90 and
        // 3600 display as "00:01:30" and "/01:00:00". PLAYING passes false to `changePlayIconBg`
        // and PAUSED passes true, so the two branches swap which icon set appears.
        when (status) {
            STATE_PLAYING -> {
                Log.d("test1123", "播放状态=3")
                mLiveBoard.onMediaPlaying()
                changePlayIconBg(false)
                mTvProgress.text = progress.formattedTime(true)
                mTvAllProgress.text = "/${allProgress.formattedTime(true)}"
            }
            STATE_PAUSED -> {
                Log.d("test1123", "播放状态=4")
                changePlayIconBg(true)
            }
            STATE_STOPPED, STATE_ENDED -> {
                Log.d("test1123", "播放状态=6")
                changePlayIconBg(false)
            }
            STATE_PROGRESS -> {
                mTvProgress.text = progress.formattedTime(true)
                mTvAllProgress.text = "/${allProgress.formattedTime(true)}"

            }
            else -> {
            }
        }
    }


    /**
     * 改变播放和暂停图标
     * isPlaying 是否处于播放状态
     */
    fun changePlayIconBg(isPlaying: Boolean) {
        // Outside a live lesson nothing changes, and that includes the stored isPlaying flag.
        if (mRoomInfo.isLessonLive()) {
            this.isPlaying = isPlaying
            // True shows the animation and play icon and hides the audio icon; false shows the
            // audio icon and hides the other two.
            if (isPlaying) {
                showOrhindMP3iconView(false)
                playAudioAnimation(true)
                showOrHindMp3PlayView(true)
            } else {
                showOrhindMP3iconView(true)
                playAudioAnimation(false)
                showOrHindMp3PlayView(false)
            }
        }
    }

    /**
     * 设置标题名字
     * title 标题
     */
    fun setTitleName(title: String) {
        mTvTitleName.text = title
    }


    /**
     * 隐藏音频图标view
     */
    fun hideMP3iconView() {
        // Clears both selections along with hiding the panel, so the next `clickAudioLayout`
        // reopens the panel from a clean state.
        mMP3Layout.gone()
        mMP3iconPlay.isSelected = false
        mMP3iconView.isSelected = false
    }


}
