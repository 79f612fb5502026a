package com.valvoza.student.ui.audio.controllers

import android.widget.SeekBar
import android.widget.TextView
import app.audio.util.formatDuration
import app.player.media.computePercent

/**
 * The audio page's progress row: the bar and both times follow the player; a drag shows its time
 * and, on release, hands [seekParameter] the position (ms) and its percent of the duration.
 */
class AudioUISeekBarController(
    private val seekBar: SeekBar,
    private val currentTime: TextView,
    private val totalTime: TextView,
    private val seekParameter: (position: Long, percent: Int) -> Unit,
) {
    private var dragging = false

    init {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) currentTime.text = progress.toLong().formatDuration()
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                dragging = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                dragging = false
                val position = bar.progress.toLong()
                seekParameter(position, computePercent(position, bar.max.toLong()) ?: 0)
            }
        })
    }

    /** While the bar is dragged only the total follows the player. */
    fun updateProgress(position: Long, duration: Long) {
        totalTime.text = duration.formatDuration()
        if (dragging) return
        seekBar.max = duration.toInt()
        seekBar.progress = position.toInt()
        currentTime.text = position.formatDuration()
    }
}
