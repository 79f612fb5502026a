package app.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 *
 * 动画扩展方法，兼容kotlin语法糖。
 */

fun View.animateScale(
        startScaleX: Float = 0.7f,
        startScaleY: Float = 0.7f,
        endScaleX: Float = 1.0f,
        endScaleY: Float = 1.0f,
        duration: Long = 300,
        interpolator: TimeInterpolator = OvershootInterpolator(),
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
) {
    // Posted, so the start scale and the animation run on a later pass of the view's message
    // queue, not at call time.
    post {
        scaleX = startScaleX
        scaleY = startScaleY
        // animate() returns the view's shared animator, so this listener replaces any earlier one
        // and stays set until a later animate() call on this view replaces or clears it.
        animate().apply {
            scaleX(endScaleX)
            scaleY(endScaleY)
            setDuration(duration)
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    onEnd?.invoke()
                }

                override fun onAnimationStart(animation: Animator?) {
                    onStart?.invoke()
                }
            })
            setInterpolator(interpolator)
        }.start()
    }
}

//view移动的动画
fun View.moveAnimation(translationX:Float,translationY:Float,duration:Long=100L){
    // Clears any listener left by an earlier animate() call on this view.
    animate()
        .setListener(null)
        .translationX(translationX)
        .translationY(translationY)
        .setDuration(duration)
        .setInterpolator(FastOutSlowInInterpolator())
        .start()
}
//扩大
fun View.scaleAnimate(
    scaleX:Float=1.2f,
    scaleY:Float=1.2f,
    duration:Long=100L,
    onEnd: (() -> Unit)? = null
){

    post {
        // Pivot at the top-left corner, so the view grows right and down. The pivot is not reset
        // afterwards.
        pivotX = 0f
        pivotY = 0f

        animate()
            .scaleX(scaleX)//水平方向放大比例
            .scaleY(scaleY)//垂直方向放大比例
            .setDuration(duration)
            .setListener(object:AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator?) {
                    onEnd?.invoke()
                }
            })
            .setInterpolator(FastOutSlowInInterpolator())
            .start()
    }

}
