/*
 * Plays a Lottie reward animation and a sound one second later; the sound lives in the companion,
 * so all instances share one loaded copy.
 */
package com.valvoza.student.ui.bigclass.sprites.reward

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import app.context.AppContext
import app.ext2.postDelay
import ui.base.BaseView
import com.valvoza.student.ui.bigclass.R
import com.valvoza.teacher.ui.torvotra.sprites.utils.SoundEffect
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WithdrawRewardSprite : BaseView() {

    /**
     * Loads only when no sound is held, so after releaseSound the next instance reloads it.
     */
    init {
        if (effect == null) {
            loadSound(AppContext.context)
        }
    }

    override val layoutId: Int
        get() = R.layout.bigclass_sprite_reward_withdraw

    private val lottieView get() = rootView!!.findViewById<LottieAnimationView>(R.id.lottieView)

    /**
     * Resumes only via onEnd, which play(onEnd) passes on only when rootView has a context.
     */
    suspend fun play() = suspendCoroutine<Unit> {
        play {
            it.resume(Unit)
        }
    }

    fun play(onEnd: (() -> Unit)? = null) {
        rootView?.context?.let {
            lottieView.playAnimation()
            lottieView.addAnimatorListener(AnimatorEndListener(lottieView, onEnd))
            // Delayed 1000 ms after the animation starts; plays only if a sound is still loaded
            // then.
            it.postDelay(1000) {
                effect?.play()
            }
        }
    }

    companion object {
        // Sound shared by all instances, loaded on first use
        private var effect: SoundEffect? = null

        fun loadSound(context: Context) {
            effect = SoundEffect(context, R.raw.bigclass_sound_sprite_reward_withdraw)
        }

        fun releaseSound() {
            effect?.release()
            effect = null
        }
    }
}
