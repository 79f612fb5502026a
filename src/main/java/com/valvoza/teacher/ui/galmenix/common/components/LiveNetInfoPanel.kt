/*
 * Displays a live timer or status line plus a network quality indicator, and hides itself in
 * clear-screen mode. On add, the root is shown and observers are bound. A broadcast context
 * observes the elapsed duration, while any other context observes the started flag. Both kinds
 * also observe network quality and clear-screen state when the live component and clearScreen
 * exist. Quality updates go through a lazily built NetworkQualityIndicator, which maps the local
 * level onto an image level and a description string.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.scene.liveComponent

import app.galmenix.scene.clearScreen

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ext2.setVisible
import app.ext2.show
import app.util.time.formatDuration
import ui.getStringArray
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.live.LiveComponent
import com.valvoza.teacher.ui.galmenix.common.live.LiveSdk
import com.valvoza.teacher.ui.galmenix.common.scene.LiveScene

class LiveNetInfoPanel(private val rootView: View) : LiveScene() {

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        rootView.show()
        bindLiveData()
    }

    private fun bindLiveData() {
        if (LiveComponentHelper.isBroadcast(liveContext)) {
            LiveComponentHelper.stateOf(liveContext).duration
                .observe(lifecycleOwner) { timer -> updateDuration(timer) }
        } else {
            LiveComponentHelper.stateOf(liveContext).isStarted
                .observe(lifecycleOwner) { isInProgress -> updateStatusText(isInProgress) }
        }
        liveContext.liveComponent?.networkQuality?.observe(
            lifecycleOwner
        ) { netState -> updateNetworkQuality(netState) }
        val componentClear = liveContext.clearScreen
        componentClear?.clearScreenState?.observe(lifecycleOwner) { isClear -> onClearScreenChanged(isClear) }
    }

    private fun updateDuration(ms: Long) {
        // Duration arrives in milliseconds and reaches formatDuration as whole seconds. For
        // example, 65_400 ms becomes 65.
        rootView.findViewById<TextView>(R.id.tvLiveTime).text =
            formatDuration(ms / 1_000, true)
    }

    /**
     * Non-broadcast contexts show a text status instead of a timer: in progress once started,
     * preparing before that.
     */
    private fun updateStatusText(isInProgress: Boolean) {
        rootView.findViewById<TextView>(R.id.tvLiveTime).setText(
            if (isInProgress) {
                R.string.live_in_progress
            } else {
                R.string.live_preparing
            }
        )
    }

    /**
     * Created on the first quality update and reused afterwards, so the two views are looked up
     * only once.
     */
    private val networkQualityController: NetworkQualityIndicator by lazy {
        val imageView = rootView.findViewById<ImageView>(R.id.live_network_quality_level)
        val textView = rootView.findViewById<TextView>(R.id.live_network_quality_desc)
        NetworkQualityIndicator(imageView, textView)
    }

    private fun updateNetworkQuality(state: LiveSdk.NetworkQuality) {
        networkQualityController.setLevel(state.localQuality)
    }

    private fun onClearScreenChanged(isClear: Boolean) {
        setControlsVisible(isClear)
    }

    private fun setControlsVisible(clear: Boolean) {
        rootView.setVisible(!clear)
    }

    class NetworkQualityIndicator(
        levelView: ImageView,
        labelView: TextView,
    ) {
        private val levelImage: ImageView = levelView
        private val labelText: TextView = labelView
        private val descArray = getStringArray(R.array.live_network_quality_desc)

        fun setLevel(level: Int) {
            // The image level is clamped to 1..6. The label index is derived from the raw level
            // and clamped separately to the array's bounds. For example, level 0 gives image level
            // 1 and the first description, and level 9 gives image level 6 and the last
            // description.
            val safeLevel = level.coerceIn(1..6)
            levelImage.setImageLevel(safeLevel)
            val index = (level - 1).coerceIn(descArray.indices)
            labelText.text = descArray[index]
        }
    }
}
