/*
 * Binds a popup view to the live context it was opened in, with attach, detach and release hooks.
 */
package app.galmenix.scene

import app.galmenix.plugin.context.LiveContext
import com.lxj.xpopup.core.BasePopupView

class LivePopupHolder(
    private val liveContext: LiveContext,
    private val dialog: BasePopupView
) {

    fun onAttach() {
    }

    fun onDetach() {
    }

    fun onRelease() {
    }

    fun isCancelled() = false
}
