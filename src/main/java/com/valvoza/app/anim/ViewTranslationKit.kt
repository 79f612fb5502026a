/*
 * Wraps fade and slide animations for a view behind one-call helpers that each take an end
 * callback. Fades and slide-outs go through QMUIViewHelper, slide-ins go through the private
 * slideIn, which builds a TranslateAnimation measured in the view's own size, and the X and Y
 * helpers use ViewPropertyAnimator instead. Each Animation-based helper turns the caller's lambda
 * into an AnimationListener that forwards only onAnimationEnd. The object holds no state, so the
 * helpers can be called in any order.
 */
package com.valvoza.app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.TranslateAnimation
import com.qmuiteam.qmui.util.QMUIDirection
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.qmuiteam.qmui.util.QMUIViewHelper

object ViewTranslationKit {
    fun fadeIn(view: View, end: () -> Unit = {}) {
        // Duration is fixed at 300 ms here, while fadeOut lets the caller choose it.
        QMUIViewHelper.fadeIn(view, 300, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // end runs only from onAnimationEnd, so it fires once the fade has finished, not
                // when it starts.
                end()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        }, true)
    }

    fun fadeOut(view: View, duration: Int = 300, end: () -> Unit = {}) {
        QMUIViewHelper.fadeOut(view, duration, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                end()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        }, true)
    }

    /**
     *Description: 在父属性动画集合中，建议使用decelerateInterpolator()
     */
    fun translationIn(
        view: View,
        direction: QMUIDirection,
        duration: Int = 300,
        interpolator: Interpolator = DecelerateInterpolator(),
        end: () -> Unit = {}
    ) {
        // Unlike fadeIn and translationOut, this goes through the local slideIn, which is what
        // lets the caller pass an interpolator.
        slideIn(view, duration, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                end()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        }, true, interpolator, direction)
    }

    /**
     * 按方向从视图自身尺寸之外平移进入，不需要动画时直接显示
     */
    private fun slideIn(
        view: View?,
        duration: Int,
        listener: Animation.AnimationListener?,
        isNeedAnimation: Boolean,
        interpolator: Interpolator?,
        direction: QMUIDirection?
    ): TranslateAnimation? {
        // A null view yields null and no animation, so no listener fires and end never runs.
        if (view == null) {
            return null
        }
        var animation: TranslateAnimation? = null
        if (isNeedAnimation) {
            when (direction) {
                // RELATIVE_TO_SELF values are multiples of the view's own size: for a view 200 px
                // wide, -1.0 starts it 200 px left of its layout position and 0.0 ends it there.
                QMUIDirection.LEFT_TO_RIGHT -> animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F
                )
                QMUIDirection.TOP_TO_BOTTOM -> animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F
                )
                QMUIDirection.RIGHT_TO_LEFT -> animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F
                )
                // Y goes from 1.0 to 0.0, so the view starts one full height below its place and
                // rises into it.
                QMUIDirection.BOTTOM_TO_TOP -> animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F
                )
                else -> {
                }
            }
            animation!!.interpolator = interpolator
            animation.duration = duration.toLong()
            // fillAfter keeps the end transform, a zero offset, applied after the animation stops.
            animation.fillAfter = true
            if (listener != null) {
                animation.setAnimationListener(listener)
            }
            // The view is made visible before the animation starts, so it is drawn during the
            // slide and not only after it.
            view.visibility = View.VISIBLE
            view.startAnimation(animation)
        } else {
            // With no animation wanted, any running animation is cleared and the view simply
            // appears; no listener is called and null is returned.
            view.clearAnimation()
            view.visibility = View.VISIBLE
        }
        return animation
    }

    fun translationOut(view: View, direction: QMUIDirection, end: () -> Unit = {}) {
        // The slide-out is delegated to QMUIViewHelper with a fixed 300 ms, and end runs from
        // onAnimationEnd.
        QMUIViewHelper.slideOut(view, 300, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                end()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        }, true, direction)
    }

    /** Slides the view in from the side [direction] names, then calls [end]. */
    fun translationToLeft(
        view: View,
        direction: QMUIDirection,
        duration: Int = 300,
        interpolator: Interpolator = DecelerateInterpolator(),
        end: () -> Unit = {}
    ) = translationIn(view, direction, duration, interpolator, end)

    /** Slides the view out to the right, then calls [end]. */
    fun translationToRight(view: View, end: () -> Unit = {}) =
        translationOut(view, QMUIDirection.LEFT_TO_RIGHT, end)

    /**
     * 用ViewPropertyAnimator
     */
    fun translationXToEnd(view: View, targetVal: Int, onEnd: () -> Unit = {}) {
        // translationX sets an absolute offset from the layout position, not a step, so a second
        // call with the same targetVal leaves the view where it is; 1.0F * targetVal turns 120
        // into 120f pixels.
        view.animate()
            .translationX(1.0F * targetVal)
            .setDuration(300)
            .setInterpolator(LinearOutSlowInInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                // setListener replaces any listener set earlier through this view's animator, and
                // the new one stays attached for later animate() calls on the same view.
                override fun onAnimationEnd(animation: Animator?) {
                    onEnd()
                }
            }).start()
    }

    /**
     * Works like translationXToEnd on the vertical axis: targetVal is the absolute Y offset in
     * pixels, so 80 leaves the view 80 px below its layout position.
     */
    fun translationYToBottom(view: View, targetVal: Int, onEnd: () -> Unit = {}) {
        view.animate()
            .translationY(1.0F * targetVal)
            .setDuration(300)
            .setInterpolator(LinearOutSlowInInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    onEnd()
                }
            }).start()
    }
}
