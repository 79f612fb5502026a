/*
 * Forwards a play-mode string to the global MediaPlayConfig, either directly or by invoking the
 * object as a one-argument function.
 */
package com.valvoza.student.ui.video

import com.valvoza.app.sdk.media.MediaPlayConfig

private object PlayModeSetter : (String) -> Unit {

    fun setPlayMode(mode: String) {
        MediaPlayConfig.setPlayMode(mode)
    }

    override fun invoke(mode: String) {
        setPlayMode(mode)
    }
}
