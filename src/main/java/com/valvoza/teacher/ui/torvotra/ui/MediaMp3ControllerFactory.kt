/*
 * Produces a new MediaMp3Controller on every call, for callers that take a no-argument factory.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.video.MediaMp3Controller

object MediaMp3ControllerFactory : Function0<MediaMp3Controller> {
    override fun invoke(): MediaMp3Controller {
        return MediaMp3Controller()
    }
}
