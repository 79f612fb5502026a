package com.valvoza.student.ui.video.view.subtitle

/** One row of the subtitle picker: a subtitle track, or the "off" row (blank url and id). */
data class SubtitleItem(
    val title: String,
    val captionsUrl: String,
    val materialId: String,
    var selected: Boolean = false
)
