/*
 * Produces a new LiveLoadingView on every call, usable as a no-argument function.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.video.LiveLoadingView

object LoadingViewFactory : Function0<LiveLoadingView> {
    override fun invoke(): LiveLoadingView {
        return LiveLoadingView()
    }
}
