/*
 * Wraps a SeekBar and up to three optional views. Progress tracking and seek events go to
 * SeekBarHelper, which reports the current position and the total; these are formatted into the
 * time labels. On each player change the helper gets the new player, and all the views are shown
 * only if that player is seekable.
 */
package com.valvoza.student.ui.slive.liveroom.components

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.tools.ext.setupView
import app.ext2.visibleIf
import com.valvoza.base.tools.time.TimeUtils
import com.valvoza.student.ui.slive.R
import com.valvoza.student.ui.slive.liveroom.controller.SeekBarHelper
import com.valvoza.student.ui.slive.liveroom.controller.SeekEvent
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer

class SeekBarComponent(
    private val seekBar: SeekBar,
    private val startTimeView: TextView? = null,
    private val endTimeView: TextView? = null,
    private val extraView: View? = null,
    private val showHour: Boolean = false,
    private val seekEventCall: (event: SeekEvent, position: Int) -> Unit,
) : BaseComponent() {

    /**
     * Kotlin runs initializers in declaration order, so this setupView block runs before
     * seekBarHelper is created below.
     */
    init {
        seekBar.setupView()
        startTimeView?.setupView()
        endTimeView?.setupView()
        extraView?.setupView()
    }

    /**
     * The helper's progress callback goes through updateTimeText, and seekEventCall is passed to
     * the helper unchanged.
     */
    private val seekBarHelper = SeekBarHelper(seekBar, { currPlayPosition, totalProgress ->
        updateTimeText(
            TimeUtils.formatDuration(currPlayPosition, showHour),
            TimeUtils.formatDuration(totalProgress, showHour)
        )
    }, seekEventCall)

    override fun onPlayerChanged(player: SVideoPlayer?,
                                 newPlayer: SVideoPlayer?) {
        super.onPlayerChanged(player, newPlayer)
        seekBarHelper.setPlayer(newPlayer)
        // A null player counts as not seekable, so the bar and its labels are hidden.
        val showFlag = newPlayer?.isSeekable() == true
        seekBar.visibleIf(condition = showFlag)
        startTimeView?.visibleIf(condition = showFlag)
        endTimeView?.visibleIf(condition = showFlag)
        extraView?.visibleIf(condition = showFlag)
    }

    /**
     * 设置OnSeekTo回调
     */
    fun setOnSeekTo(onSeekTo: (position: Long, success: Long, earlyFlag: Int) -> Unit) {
        // The callback is stored in the helper; this component never calls it itself.
        seekBarHelper.setOnSeekTo(onSeekTo)
    }

    /**
     * 更新SeekBar的可拖动状态
     * @param enabled 是否可拖动
     */
    fun setSeekEnabled(enabled: Boolean) {
        seekBarHelper.setSeekEnabled(enabled)
    }


    private fun updateTimeText(startTime: String, endTime: String) {
        // With both labels present, each gets its own time.
        if (startTimeView != null && endTimeView != null) {
            startTimeView.text = startTime
            endTimeView.text = endTime
        } else {
            (startTimeView ?: endTimeView)?.let { view ->
                val timeText = String.format(
                    ThemeColors.getString(R.string.time_progress_format),
                    startTime, endTime
                )
                view.text = timeText
            }
        }
    }

}
