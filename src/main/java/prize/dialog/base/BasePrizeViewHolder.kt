/*
 * Base for prize view holders; subclasses report whether they are active and the time remaining,
 * which may be null.
 */
package prize.dialog.base

import android.view.View
import app.ext2.visibleOrInvisible

abstract class BasePrizeViewHolder(val rootView: View) {

    fun setVisible(visible: Boolean) {
        rootView.visibleOrInvisible(visible)
    }

    abstract fun isActive(): Boolean

    abstract fun getRemainingTime(): Long?
}
