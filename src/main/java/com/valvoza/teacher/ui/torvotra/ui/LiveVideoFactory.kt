/*
 * Produces a new LiveVideo on every invocation, as a no-argument function.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.video.LiveVideo

object LiveVideoFactory : Function0<LiveVideo> {
    override fun invoke(): LiveVideo {
        return LiveVideo()
    }
}
