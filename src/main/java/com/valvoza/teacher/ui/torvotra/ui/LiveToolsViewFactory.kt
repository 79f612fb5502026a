/*
 * Produces a new LiveToolsView on every call, usable as a no-argument function.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.im.LiveToolsView

object LiveToolsViewFactory : Function0<LiveToolsView>{
    override fun invoke(): LiveToolsView {
        return LiveToolsView()
    }
}
