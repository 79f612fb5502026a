/*
 * Shows a Lottie reward animation and plays a shared sound effect one second after it starts. The
 * companion holds a single SoundEffect for all instances; it is created on demand by init or
 * preload and freed by releaseSound or clearViewCache. play(onEnd) starts the animation, attaches
 * a one-shot end listener that runs onEnd, and schedules the sound. The suspending play turns that
 * callback into a coroutine resume.
 */
package com.valvoza.teacher.ui.torvotra.sprites.reward

import android.animation.Animator
import android.content.Context
import app.context.AppContext
import app.ext2.postDelay
import com.airbnb.lottie.LottieAnimationView
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.sprites.utils.SoundEffect
import kotlinx.android.synthetic.main.torvotra_sprite_reward_withdraw.view.*
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import live.base.BaseLayoutView

class WithdrawRewardSprite(): BaseLayoutView() {
    companion object {
        /**
         * Shared by every instance; the private setter means only loadSound and releaseSound
         * change it.
         */
        var sound: SoundEffect? = null
            private set

        fun loadSound(context: Context) {
            sound = SoundEffect(context, R.raw.torvotra_sound_sprite_reward_withdraw)
        }

        /**
         * Once this has run, the next init or preload sees null and creates a new SoundEffect.
         */
        fun releaseSound() {
            sound?.release()
            sound = null
        }

        /** What the sprite keeps between showings (its sound) is loaded ahead of the first. */
        fun preload(context: Context) {
            if (sound == null) loadSound(context)
        }

        fun clearViewCache() = releaseSound()

    }

    init {
        // Reloads the sound with the application context if no earlier instance or preload has
        // loaded it, or if it has since been released.
        if (sound == null) {
            loadSound(AppContext.context)
        }
    }
    override fun getLayoutId(): Int = R.layout.torvotra_sprite_reward_withdraw

    // Suspends until the reward animation has finished.
    suspend fun play() = suspendCoroutine<Unit> {
        play {
            it.resume(Unit)
        }
    }

    /**
     * When rootView or its context is null, nothing plays and onEnd is never called, so a
     * suspended caller of play() is not resumed.
     */
    fun play(onEnd: (() ->Unit)? = null) {
        rootView?.context?.let {
            rootView!!.lottieView.playAnimation()
            rootView!!.lottieView.addAnimatorListener(
                AnimatorEndListener(rootView!!.lottieView, onEnd)
            )
            // The sound effect starts one second after the animation.
            it.postDelay(1000) {
                sound?.play()
            }
        }
    }


    class AnimatorEndListener(
        private val view: LottieAnimationView,
        private val callback: (() ->Unit)?
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}

        override fun onAnimationEnd(animator: Animator) {
            // Removing itself makes the listener fire once, so a later play call does not rerun
            // this callback. Cancel and repeat call nothing.
            view.removeAnimatorListener(this)
            callback?.invoke()
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
    }
}
