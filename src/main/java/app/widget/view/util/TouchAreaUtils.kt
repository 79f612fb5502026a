package app.widget.view.util

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object TouchAreaUtils {

    /** Widens [view]'s touch area by [extra] px on each side, through its parent's TouchDelegate (once laid out). */
    fun expandTouchArea(view: View, extra: Int) {
        val parent = view.parent as? View ?: return
        parent.post {
            val bounds = Rect()
            view.getHitRect(bounds)
            bounds.inset(-extra, -extra)
            parent.touchDelegate = TouchDelegate(bounds, view)
        }
    }
}
