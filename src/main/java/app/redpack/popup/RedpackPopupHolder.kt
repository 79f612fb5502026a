/*
 * Holds a live context and a popup view, and exposes visibility and lifecycle calls for them.
 */
package app.redpack.popup

import app.galmenix.plugin.context.LiveContext
import com.lxj.xpopup.core.BasePopupView

class RedpackPopupHolder(
    private val pushContext: LiveContext,
    private val dialog: BasePopupView,
) {

    fun isPopupShowing(): Boolean {
        return false
    }

    fun onDestroy() {

    }

    fun foreground() {

    }

    fun dismiss() {

    }
}
