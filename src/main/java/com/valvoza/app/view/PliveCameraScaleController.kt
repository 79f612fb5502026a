/*
 * Shows a zoom level between 1.0 and 2.2 on a seek bar, then hides the seek bar after a period
 * without input. Pinch callbacks from a PliveCameraScaleView scale the zoom captured at gesture
 * start and map it to seek bar progress. Each progress change updates a label and is passed to
 * onScaleProgressChanged. Ending a pinch or releasing the seek bar schedules a coroutine that
 * slides the layout down after dismissDelayMs, and starting either one cancels it.
 */
package com.valvoza.app.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ext2.hide
import app.ext2.isVisible
import app.ext2.show
import com.valvoza.app.anim.ViewTranslationKit
import com.valvoza.teacher.ui.dornetra.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class PliveCameraScaleController(
    private val lifecycleOwner: LifecycleOwner,
    private val progressLayout: View,
    private val dismissDelayMs: Long = 3000,
) : SeekBar.OnSeekBarChangeListener {

    /**
     * Looked up from progressLayout on every access, not cached.
     */
    private val progressBar: SeekBar get() = progressLayout.findViewById(R.id.plive_scale_prg_seekbar)
    var onScaleProgressChanged: ((progress: Int) -> Unit)? = null

    init {
        progressBar.setOnSeekBarChangeListener(this)
    }

    private var dismissProgressBarJob: Job? = null

    private fun cancelDismissProgressBar() {
        dismissProgressBarJob?.cancel()
    }

    private val minZoom = 1.0F
    private val maxZoom = 2.2F

    /**
     * A value below minZoom marks that no pinch is in progress; onScaleBegin replaces it with the
     * current zoom and onScaleEnd restores -1.
     */
    private var beginZoom = -1.0F
    private var zoom = 1.0F

    private fun onScale(scaleFactor: Float) {
        // Drops scale events that arrive without a preceding onScaleBegin.
        if (beginZoom < minZoom) {
            return
        }
        if (!progressLayout.isVisible()) {
            progressLayout.show()
        }
        // 将 1~2.2 的缩放值映射为进度条的 0~max
        this.zoom = (beginZoom * scaleFactor).coerceIn(minZoom, maxZoom)
        // With beginZoom 1.0, scaleFactor 1.6 and max 100, zoom is 1.6 and progress is 0.6 / 1.2 *
        // 100 = 50.
        this.progressBar.progress =
            ((this.zoom - minZoom) / (maxZoom - minZoom) * progressBar.max).roundToInt()
    }

    fun resetZoom() {
        this.zoom = 1.0F
        this.beginZoom = -1.0F
        this.progressBar.progress = 0
        // Stops a pending dismissal so its slide animation cannot run after the layout is hidden.
        this.cancelDismissProgressBar()
        progressLayout.hide()
    }

    private fun onScaleBegin() {
        progressLayout.show()
        this.cancelDismissProgressBar()
        this.beginZoom = this.zoom
    }

    private fun scheduleDismissProgressBar() {
        // Cancelling first keeps at most one pending dismissal, so each new end restarts the full
        // delay.
        this.cancelDismissProgressBar()
        // Tied to the owner's lifecycleScope, so it is cancelled when that lifecycle is destroyed.
        dismissProgressBarJob = lifecycleOwner.lifecycleScope.launch {
            delay(dismissDelayMs)
            ViewTranslationKit.translationYToBottom(progressLayout, 400)
        }
    }

    private fun onScaleEnd() {
        this.beginZoom = -1.0F
        scheduleDismissProgressBar()
    }

    fun setScaleView(scaleView: PliveCameraScaleView) {
        scaleView.onScaleBegin = this::onScaleBegin
        scaleView.onScale = this::onScale
        scaleView.onScaleEnd = this::onScaleEnd
    }

    @SuppressLint("SetTextI18n")
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val progressTv = progressLayout.findViewById<TextView>(R.id.plive_scale_value_tv)
        progressTv.text = "${progress}%"
        onScaleProgressChanged?.invoke(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Keeps the layout on screen while the user drags; releasing the seek bar restarts the
        // countdown.
        cancelDismissProgressBar()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        scheduleDismissProgressBar()
    }
}
