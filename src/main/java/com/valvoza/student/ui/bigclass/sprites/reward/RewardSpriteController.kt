/*
 * Plays reward animations on a sprite panel, tied to a lifecycle owner. award adds an award sprite
 * at the panel centre, starts it, then shrinks and flies its root view to a target view. withdraw
 * adds a withdraw sprite, grows it from a source view back to the panel centre, then plays it.
 * Both run as main-thread coroutines in the owner's lifecycleScope and remove the sprite when
 * done. Resources are loaded in onCreate and released in onDestroy.
 */
package com.valvoza.student.ui.bigclass.sprites.reward

import android.view.Gravity
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.context.AppContext
import live.base.anim.awaitAnimationEnd
import com.valvoza.base.tools.view.bounds
import com.valvoza.base.tools.view.centerLocationIn
import com.valvoza.student.ui.bigclass.sprites.BCSpritePanel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RewardSpriteController(
    private val lifecycleOwner: LifecycleOwner,
    private val panel: BCSpritePanel,
) : DefaultLifecycleObserver {

    private val awardMovementDurationMs = 500L
    private val withdrawMovementDurationMs = 500L

    init {
        // Registering here gives the controller the owner's onCreate and onDestroy calls that load
        // and free sprite resources.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun award(toView: View, onEnded: (() -> Unit)? = null) {
        val sprite = AwardRewardSprite()
        panel.addSprite(sprite, Gravity.CENTER)

        // If the sprite has no root view, nothing is animated or removed and onEnded is never
        // called.
        sprite.rootView?.also { rootView ->
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                sprite.play()

                moveTo(rootView, toView)

                delay(200)

                awaitAnimationEnd(rootView)
                panel.removeSprite(sprite)

                onEnded?.invoke()
            }
        }
    }

    /**
     * Suspends until the view animation ends. Offsets are measured from the panel centre, where
     * the sprite was added. Example: a source centre of (100, 400) in a panel centred at (540,
     * 960) starts the view at translation (-440, -560) and scale 0.2. It then overshoots back to
     * (0, 0) at full size.
     */
    suspend fun moveFrom(view: View, fromView: View) = suspendCoroutine<Unit> { con ->
        val sourcePoint = fromView.centerLocationIn(panel)
        val panelRect = panel.bounds

        //执行布局，计算宽高
        view.measure(
            View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(view.measuredHeight, View.MeasureSpec.UNSPECIFIED)
        )

        val panelCenterX = panelRect.centerX()
        val panelCenterY = panelRect.centerY()

        view.translationX = (sourcePoint.x - panelCenterX).toFloat()
        view.translationY = (sourcePoint.y - panelCenterY).toFloat()
        view.scaleX = 0.2f
        view.scaleY = 0.2f

        view.animate().apply {
            scaleX(1f).scaleY(1f)
            translationX(0f)
            translationY(0f)
            duration = withdrawMovementDurationMs
            interpolator = OvershootInterpolator()
            withEndAction {
                con.resume(Unit)
            }
        }.start()
    }


    suspend fun moveTo(view: View, target: View) = suspendCoroutine<Unit> { con ->
        val targetPoint = target.centerLocationIn(panel)
        val panelRect = panel.bounds

        //执行布局，计算宽高
        view.measure(
            View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(view.measuredHeight, View.MeasureSpec.UNSPECIFIED)
        )

        val panelCenterX = panelRect.centerX()
        val panelCenterY = panelRect.centerY()

        // Resets to centre and full size so the flight always starts from the same place.
        view.translationX = 0f
        view.translationY = 0f
        view.scaleX = 1f
        view.scaleY = 1f

        // Anticipates, then shrinks to 0.2 while moving by the target's offset from the panel
        // centre. The coroutine resumes from the end action.
        view.animate().apply {
            scaleX(0.2f).scaleY(0.2f)
            translationX((targetPoint.x - panelCenterX).toFloat())
            translationY((targetPoint.y - panelCenterY).toFloat())
            duration = awardMovementDurationMs
            interpolator = AnticipateInterpolator()
            withEndAction {
                con.resume(Unit)
            }
        }.start()
    }

    fun withdraw(fromView: View, onEnded: (() -> Unit)? = null) {
        val sprite = WithdrawRewardSprite()
        panel.addSprite(sprite, Gravity.CENTER)

        sprite.rootView?.also { rootView ->
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                //移动动画
                moveFrom(rootView, fromView)

                //播放
                sprite.play()

                // Runs only after play returns, so the sprite stays on the panel for its whole
                // playback.
                panel.removeSprite(sprite)

                onEnded?.invoke()
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        val context = AppContext.context
        AwardRewardSprite.init(context)
        WithdrawRewardSprite.loadSound(context)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Frees what onCreate loaded.
        AwardRewardSprite.release()
        WithdrawRewardSprite.releaseSound()
    }
}
