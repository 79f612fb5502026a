package com.valvoza.student.ui.audio.utils

import android.view.View
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.student.ui.audio.api.AudioIdentifier

/** The audio page's click events, on the page id the page itself tracks under, with the audio the page opened. */
object AudioClickTracker {
    private const val PAGE_ID = "C#h5#audio#audio_info"

    private var audio: AudioIdentifier? = null

    fun setAudio(audio: AudioIdentifier?) {
        this.audio = audio
    }

    fun track(name: String) =
        AnalyticsTracker.trackClick(PAGE_ID, name, null, "resource_id" to audio?.resourceId, "app_id" to audio?.appId)
}

fun trackAudioClick(name: String) = AudioClickTracker.track(name)

/** A click on [view] (the panel's mode button) named [name]. */
fun trackAudioViewClick(view: View, name: String) = AudioClickTracker.track(name)
