/*
 * Docked form of the mini player, showing a rotating cover, a play/pause button and a progress
 * view but no title. initView inflates the layout, routes the button to the controller's secondary
 * callback and builds an endless rotation on the cover. setIsPlaying drives that animator, swaps
 * the icon and logs an analytics event, while onDetached cancels the animator. updateProgress
 * falls back to a full 100/100 bar when the position is unusable.
 */
package com.valvoza.student.ui.audio.miniplayer

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import ui.dp2px
import app.ext2.loadImage
import app.ext2.onClick
import com.valvoza.student.ui.audio.AudioResources
import com.valvoza.student.ui.audio.ProgressView
import org.jetbrains.anko.imageResource

/**
 * 悬浮窗 - 吸附态
 */
internal class StowedMiniPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MiniPlayerView(context, attrs, defStyleAttr) {

    private var rotationAnimator: ObjectAnimator? = null
    private var coverRadius = dp2px(56f)

    override fun initView() {
        inflate(context, AudioResources.layout.stowed_mini_player_view, this)
        findViewById<View>(AudioResources.id.stowedPplayPauseButton).onClick {
            playerViewController.invokeSecondaryCallback()
        }

        // 设置一个旋转动画
        val record = findViewById<View>(AudioResources.id.stowedCoverImageView)
        // One full turn every five seconds, restarting from 0° each loop.
        rotationAnimator = ObjectAnimator.ofFloat(record, "rotation", 0f, 360f).apply {
            duration = 5 * 1000L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }
    }

    override fun loadCover(url: String?) {
        val vCover = findViewById<QMUIRadiusImageView2>(AudioResources.id.stowedCoverImageView)
        val size = AudioResources.mipmap.ic_audio_cover_placeholder
        vCover.loadImage(url, size, size)
    }

    override fun setTitle(title: CharSequence?) {
        // 吸附态的悬浮窗并不显示标题
    }

    override fun updateProgress(position: Long, duration: Long) {
        // toInt keeps only the low 32 bits, so values beyond Int range wrap.
        val position = position.toInt()
        val duration = duration.toInt()
        // Position 30000 with duration 60000 shows half progress. Position 0, or any position past
        // the duration (such as duration 0 before metadata arrives), takes the else branch.
        if (position > 0 && position in 0..duration) {
            findViewById<ProgressView>(AudioResources.id.stowedProgressView).setProgress(position)
            findViewById<ProgressView>(AudioResources.id.stowedProgressView).setMaxProgress(duration)
        } else {
            // The fallback draws the bar full rather than empty.
            findViewById<ProgressView>(AudioResources.id.stowedProgressView).setProgress(100)
            findViewById<ProgressView>(AudioResources.id.stowedProgressView).setMaxProgress(100)
        }
    }

    override fun setIsPlaying(isPlaying: Boolean) {
        val iconRes = when {
            isPlaying -> {
                // An event is logged on every call, including repeated reports of the same state.
                AnalyticsTracker.track("study#my_study_page", "音频圆形小浮窗-播放")
                // A paused animator resumes; a running one keeps turning; otherwise it starts from 0°.
                if (rotationAnimator?.isPaused == true) rotationAnimator?.resume()
                else if (rotationAnimator?.isStarted != true) rotationAnimator?.start()
                AudioResources.drawable.ic_mini_player_playing
            }
            else -> {
                AnalyticsTracker.track("study#my_study_page", "音频圆形小浮窗-暂停")
                // A running animator stops at its angle (a later play resumes from there); one
                // not running stays at rest.
                rotationAnimator?.pause()
                AudioResources.drawable.ic_mini_player_paused
            }
        }
        // The icon is set after the animator change, and both branches end here.
        findViewById<ImageView>(AudioResources.id.stowedPplayPauseButton).imageResource = iconRes
    }

    override fun onAttached() {}

    override fun onDetached() {
        // After cancel the animator is neither paused nor started, so the next play starts it
        // again from 0°.
        rotationAnimator?.cancel()
    }
}
