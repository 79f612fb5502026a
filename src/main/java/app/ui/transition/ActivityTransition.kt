/*
 * Looks up the theme's activity close animations once and replays them through
 * overridePendingTransition in applyTransition.
 */
package app.ui.transition

import android.app.Activity

class ActivityTransition(private val activity: Activity) {

    private var closeEnterAnim: Int = 0
    private var closeExitAnim: Int = 0

    init {
        val t = activity.theme.obtainStyledAttributes(
            intArrayOf(android.R.attr.windowAnimationStyle)
        )
        // The close animations live inside this style, so it must be read first; the value is 0 if
        // the theme sets none.
        val windowAnimationStyle = t.getResourceId(0, 0)
        t.recycle()

        val array = activity.theme.obtainStyledAttributes(
            windowAnimationStyle,
            intArrayOf(
                android.R.attr.activityCloseEnterAnimation,
                android.R.attr.activityCloseExitAnimation
            )
        )
        closeEnterAnim = array.getResourceId(0, 0)
        closeExitAnim = array.getResourceId(1, 0)
        array.recycle()
    }

    /**
     * Applies to the transition just requested, so call it right after finish() or
     * startActivity().
     */
    fun applyTransition() {
        activity.overridePendingTransition(closeEnterAnim, closeExitAnim)
    }
}
