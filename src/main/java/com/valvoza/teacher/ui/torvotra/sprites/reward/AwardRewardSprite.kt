/*
 * Plays the award Lottie animation from the layout's lottieView and starts the award sound, either
 * with an end callback or by suspending until the animation ends. The sound sits in the companion
 * object, so all instances share one SoundEffect. It is loaded by the first instance or by preload
 * and stays until releaseSound or clearViewCache clears it. A later instance then loads it again.
 * Playing needs rootView, which exists only once the sprite's view has been created.
 */
package com.valvoza.teacher.ui.torvotra.sprites.reward

import android.animation.Animator
import android.content.Context
import app.context.AppContext
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.sprites.BCSprite
import com.valvoza.teacher.ui.torvotra.sprites.utils.SoundEffect
import kotlinx.android.synthetic.main.torvotra_sprite_reward_award.view.*
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * AwardRewardSprite
 * @desc 打赏领奖精灵
 */
class AwardRewardSprite : BCSprite() {
    override fun getLayoutId(): Int = R.layout.torvotra_sprite_reward_award

    /**
     * Loads only when no shared sound exists, so later instances reuse the first one.
     */
    init {
        // 加载音频资源
        if (soundEffect == null) {
            val context = AppContext.context
            loadSound(context)
        }
    }

    /**
     * play
     * @desc 播放领奖动画，动画结束后返回
     */
    suspend fun play() {
        // The coroutine resumes from the onEnd callback that fires when the animation ends.
        return suspendCoroutine { cont ->
            play {
                cont.resume(Unit)
            }
        }
    }

    /**
     * play
     * @desc 播放领奖动画和音效，动画结束时回调 onEnd
     */
    fun play(onEnd: (() -> Unit)? = null) {
        // Throws if the sprite's view has not been created yet.
        rootView!!.lottieView.playAnimation()
        rootView!!.lottieView.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                // The listener removes itself, so repeated plays do not pile up listeners that run
                // old callbacks.
                rootView?.lottieView?.removeAnimatorListener(this)
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationStart(animator: Animator) {

            }
        })
        // The sound is not awaited, and after releaseSound this call plays nothing.
        soundEffect?.play()
    }

    companion object {
        /**
         * 领奖动画的音效
         */
        private var soundEffect: SoundEffect? = null

        /**
         * loadSound
         * @desc 加载音频资源
         */
        fun loadSound(context: Context) {
            soundEffect = SoundEffect(
                context,
                R.raw.torvotra_sound_sprite_reward_award,
                false
            )
        }

        /**
         * releaseSound
         * @desc 释放音频资源
         */
        fun releaseSound() {
            soundEffect?.release()
            // Clearing the field lets init or preload load a fresh sound.
            soundEffect = null
        }

        /** What the sprite keeps between showings (its sound) is loaded ahead of the first. */
        fun preload(context: Context) {
            if (soundEffect == null) loadSound(context)
        }

        /**
         * Only the shared sound is released here; views are not touched.
         */
        fun clearViewCache() = releaseSound()
    }
}
