package com.valvoza.student.ui.video.view.subtitle

/** The subtitle font sizes to pick from, in the order applyFontSize reads them: large, medium, small. */
object SubtitleOptions {
    val options = listOf(SubtitleItem("大", "", ""), SubtitleItem("中", "", ""), SubtitleItem("小", "", ""))
}
