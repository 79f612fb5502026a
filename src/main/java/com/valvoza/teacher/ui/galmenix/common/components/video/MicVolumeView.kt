package com.valvoza.teacher.ui.galmenix.common.components.video

import android.widget.ImageView

/** The slot's microphone icon: selected while muted, otherwise the volume (0–100) as its level. */
class MicVolumeView(private val view: ImageView) {
    private var micOn = true

    fun setMicOn(on: Boolean) {
        micOn = on
        view.isSelected = !on
        if (!on) view.setImageLevel(0)
    }

    fun setVolume(level: Int) {
        if (micOn) view.setImageLevel(level)
    }
}
