/*
 * Forwards the boolean it receives, unchanged, to setBackground on the activity's mLiveVideo.
 */
package com.valvoza.teacher.ui.torvotra.ui

class VideoBackgroundSetter(private val parent: LiveClassOnCreateAction) : (Boolean) -> Unit {
    override fun invoke(background: Boolean) {
        parent.activity.mLiveVideo.setBackground(background)
    }
}
