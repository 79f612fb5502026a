/*
 * Slides views with ViewPropertyAnimator. slideOut moves a view by its own width or height in the
 * given direction and calls gone() when the animation ends. slideIn animates the translation back
 * to zero and calls visible() when it starts. The eight wrappers fix the direction and use the
 * default duration. A slideIn undoes the offset left by a slideOut on the same axis.
 */
package ui.anim.slide

import android.view.View
import app.ext2.gone
import app.ext2.visible

const val DIRECTION_LEFT = 1

const val DIRECTION_TOP = 2

const val DIRECTION_RIGHT = 3

const val DIRECTION_BOTTOM = 4

const val DEFAULT_DURATION = 100L

fun View.slideOut(direction: Int, duration: Long = DEFAULT_DURATION) {
    animate().apply {

        // An unknown direction sets no translation, but the animation still runs for the full
        // duration and still calls gone() at its end.
        when (direction) {
            // Width and height are read when the call is made, so a view not yet laid out has size
            // 0 and does not move.
            DIRECTION_LEFT -> translationX(-width.toFloat())
            DIRECTION_TOP -> translationY(-height.toFloat())
            DIRECTION_RIGHT -> translationX(width.toFloat())
            DIRECTION_BOTTOM -> translationY(height.toFloat())
        }

        this@apply.duration = duration

        withEndAction { gone() }

    }.start()
}

fun View.slideIn(direction: Int, duration: Long = DEFAULT_DURATION) {
    animate().apply {

        // Every branch returns to 0, so the direction only chooses between the X and Y axes.
        when (direction) {
            DIRECTION_LEFT -> translationX(0f)
            DIRECTION_TOP -> translationY(0f)
            DIRECTION_RIGHT -> translationX(0f)
            DIRECTION_BOTTOM -> translationY(0f)
        }

        this@apply.duration = duration

        withStartAction { visible() }

    }.start()
}

fun View.slideOutLeft() = slideOut(DIRECTION_LEFT)

fun View.slideOutTop() = slideOut(DIRECTION_TOP)

fun View.slideOutRight() = slideOut(DIRECTION_RIGHT)

fun View.slideOutBottom() = slideOut(DIRECTION_BOTTOM)

fun View.slideInLeft() = slideIn(DIRECTION_LEFT)

fun View.slideInTop() = slideIn(DIRECTION_TOP)

fun View.slideInRight() = slideIn(DIRECTION_RIGHT)

fun View.slideInBottom() = slideIn(DIRECTION_BOTTOM)
