/*
 * Plays reward sprites on a sprite panel. An award sprite appears at the panel center, plays, then
 * flies and shrinks toward a target view before it is removed. A withdraw sprite grows from a
 * source view into the center, plays, and is then removed. Both flows run as coroutines in the
 * owner's lifecycleScope on the main thread, and they wait for view property animations through
 * suspendCoroutine. The controller observes its owner's lifecycle, preloading both sprite types on
 * create and clearing their view caches on destroy.
 */
package com.valvoza.teacher.ui.torvotra.sprites.reward

import android.view.Gravity
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.context.AppContext
import com.valvoza.base.tools.view.bounds
import com.valvoza.base.tools.view.centerLocationIn
import com.valvoza.teacher.ui.torvotra.sprites.BCSpritePanel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.base.anim.awaitAnimationEnd

class RewardSpriteController(
    private val lifecycleOwner: LifecycleOwner,
    private val panel: BCSpritePanel
) : DefaultLifecycleObserver {

    /**
     * Used by moveTo, the flight out for an award; the withdraw duration below is used by
     * moveFrom, the flight in.
     */
    private val awardMovementDurationMs = 500L
    private val withdrawMovementDurationMs = 500L

    init {
        // Registering here ties preloading and cache clearing to the owner's lifecycle from
        // construction onward.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun award(toView: View, onEnded: (() -> Unit)? = null) {
        val sprite = AwardRewardSprite()
        panel.addSprite(sprite, Gravity.CENTER)
        val rootView = sprite.rootView
        // Without a root view nothing is animated, the sprite stays on the panel and onEnded is
        // never called.
        if (rootView != null) {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                sprite.play()
                moveTo(rootView, toView)
                // Pauses 200 ms after the flight ends, then waits for the sprite's animation
                // before removing it.
                delay(200)
                awaitAnimationEnd(rootView)
                panel.removeSprite(sprite)
                onEnded?.invoke()
            }
        }
    }

    /** Animates [view] from the position of [from] to the panel's center, growing it to full size. */
    suspend fun moveFrom(view: View, from: View) {
        suspendCoroutine<Unit> { cont ->
            val fromP = from.centerLocationIn(panel)
            val sp = panel.bounds
            val widthSpec = View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(view.measuredHeight, View.MeasureSpec.UNSPECIFIED)
            // Measures the view again, passing its current measured size only as an unspecified
            // hint.
            view.measure(widthSpec, heightSpec)

            val toX = sp.centerX()
            val toY = sp.centerY()

            // The offset is taken from the panel center, where Gravity.CENTER placed the view: a
            // source center of (100,300) with a panel center of (540,960) starts the view at
            // (-440,-660), and it then animates back to 0.
            view.translationX = (fromP.x - toX).toFloat()
            view.translationY = (fromP.y - toY).toFloat()
            view.scaleX = 0.2f
            view.scaleY = 0.2f
            view.animate().scaleX(1f)
                .scaleY(1f)
                .translationX(.0f)
                .translationY(.0f)
                .setDuration(withdrawMovementDurationMs)
                .setInterpolator(OvershootInterpolator())
                .withEndAction {
                    // Resumes the suspended caller only once the animation's end action runs.
                    cont.resume(Unit)
                }.start()
        }
    }

    /** Animates [view] from the panel's center to the position of [target], shrinking it. */
    suspend fun moveTo(view: View, target: View) {
        suspendCoroutine<Unit> { cont ->
            val toP = target.centerLocationIn(panel)
            val sp = panel.bounds
            val widthSpec = View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(view.measuredHeight, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, heightSpec)

            val fromX = sp.centerX()
            val fromY = sp.centerY()

            // Resets the view to identity, so the flight always starts from the center at full
            // size.
            view.translationX = .0f
            view.translationY = .0f
            view.scaleX = 1f
            view.scaleY = 1f
            view.animate().scaleX(0.2f)
                .scaleY(0.2f)
                .translationX((toP.x - fromX).toFloat())
                .translationY((toP.y - fromY).toFloat())
                .setDuration(awardMovementDurationMs)
                .setInterpolator(AnticipateInterpolator())
                .withEndAction {
                    cont.resume(Unit)
                }.start()
        }
    }

    fun withdraw(fromView: View, onEnded: (() -> Unit)? = null) {
        val sprite = WithdrawRewardSprite()
        panel.addSprite(sprite, Gravity.CENTER)
        val rootView = sprite.rootView
        if (rootView != null) {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                // The sprite plays only after it has arrived at the center, and it is removed
                // after play returns.
                moveFrom(rootView, fromView)
                sprite.play()
                panel.removeSprite(sprite)
                onEnded?.invoke()
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Uses the app-wide context, so preloading does not hold the lifecycle owner.
        val context = AppContext.context
        AwardRewardSprite.preload(context)
        WithdrawRewardSprite.preload(context)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        AwardRewardSprite.clearViewCache()
        WithdrawRewardSprite.clearViewCache()
    }
}
