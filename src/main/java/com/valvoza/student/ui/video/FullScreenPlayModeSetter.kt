/*
 * Sends a play-mode string straight to the global MediaPlayConfig, either by calling the method
 * directly or by invoking the object as a function.
 */
package com.valvoza.student.ui.video

import com.valvoza.app.sdk.media.MediaPlayConfig

private object FullScreenPlayModeSetter : (String) -> Unit {

    fun setPlayMode(mode: String) {
        MediaPlayConfig.setPlayMode(mode)
    }

    override fun invoke(mode: String) {
        setPlayMode(mode)
    }
}
