/*
 * Singleton factory that builds a separate LiveRaiseHandsView on every call.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.im.ui.LiveRaiseHandsView

object LiveRaiseHandsViewFactory : () -> LiveRaiseHandsView {
    override fun invoke(): LiveRaiseHandsView {
        return LiveRaiseHandsView()
    }
}
