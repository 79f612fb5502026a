package com.valvoza.student.ui.audio.presenter

/** What the audio page keeps in a download record's expand string (JSON) to show the audio offline. */
data class AudioCacheExpand(
    val price: Float? = null,
    val linePrice: Float? = null,
    val startAt: String? = null,
    val visibleOn: Boolean? = null,
    val canSelect: Boolean? = null,
    val isEnableSeekAndSpeed: Boolean? = null,
    val maxLearnProgress: Int? = null,
)
