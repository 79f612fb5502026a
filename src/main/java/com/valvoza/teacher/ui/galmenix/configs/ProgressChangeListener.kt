/*
 * Passes every SeekBar progress change, whether from the user or from code, to one callback and
 * ignores touch tracking.
 */
package com.valvoza.teacher.ui.galmenix.configs

import android.widget.SeekBar

class ProgressChangeListener(
    private val onProgress: (Int) -> Unit
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        onProgress(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
}
