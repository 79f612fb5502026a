/*
 * Plays an award animation with a sound effect. The sound is shared by all instances through a
 * companion SoundEffect, which the first instance creates and release clears.
 */
package com.valvoza.student.ui.bigclass.sprites.reward

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import app.context.AppContext
import com.valvoza.student.ui.bigclass.R
import com.valvoza.teacher.ui.torvotra.sprites.utils.SoundEffect
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ui.base.BaseView

class AwardRewardSprite : BaseView() {
    override val layoutId: Int
        get() = R.layout.bigclass_sprite_reward_award

    /**
     * Needs rootView to be set, so play and onEnd work only after the sprite is inflated, for
     * example by BCSpritePanel.addSprite.
     */
    private val lottieView get() = rootView!!.findViewById<LottieAnimationView>(R.id.lottieView)

    /**
     * Suspends the caller until the animation's end event resumes it.
     */
    suspend fun play() = suspendCoroutine<Unit> { cont ->
        onEnd { cont.resume(Unit) }
    }

    fun onEnd(callback: (() -> Unit)? = null) {
        lottieView.playAnimation()
        lottieView.addAnimatorListener(AnimatorEndListener(lottieView, callback))
        soundEffect?.play()
    }

    init {
        // Only the first instance built after start or after release creates the sound.
        if (soundEffect == null)
            init(AppContext.context)
    }

    companion object {
        private var soundEffect: SoundEffect? = null
        fun init(context: Context) {
            soundEffect = SoundEffect(context, R.raw.bigclass_sound_sprite_reward_award)
        }

        fun release() {
            soundEffect?.release()
            soundEffect = null
        }
    }
}
