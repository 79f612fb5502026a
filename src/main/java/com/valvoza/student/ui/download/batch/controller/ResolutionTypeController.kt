/*
 * Owns the chosen download resolution and opens ResolutionDialog when the anchor view is tapped.
 * It starts with channel.defaultResolution(). When a different resolution is picked, it first
 * notifies the BaseDownloadPopupController, then stores the new value and writes its text into the
 * tv_resolution label.
 */
package com.valvoza.student.ui.download.batch.controller

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.ext2.click
import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.download.R

class ResolutionTypeController(
    private val filter: BaseDownloadPopupController,
    private val anchorView: View,
    private val context: Activity
) {

    private var resolutionText: TextView? = null
    /**
     * Only updateSelection changes this; it is assigned in init, before any click can read it.
     */
    lateinit var selectedResolution : VideoResolution
        private set

    init {
        initView()
        selectedResolution = channel.defaultResolution()
    }

    private fun initView() {
        resolutionText = anchorView.findViewById(R.id.tv_resolution)
        anchorView.click {
            ResolutionDialog.show(
                context,
                anchorView,
                channel.resolutionList(),
                {
                    // This second identity check repeats the dialog's own guard, so picking the
                    // current resolution never reaches the filter.
                    if (it === selectedResolution) return@show
                    // The filter is notified before selectedResolution changes, so during
                    // onResolutionChanged this controller still holds the previous value.
                    filter.onResolutionChanged(it)
                    updateSelection(it)
                },
                selectedResolution
            )
        }
    }

    private fun updateSelection(resolution: VideoResolution) {
        selectedResolution = resolution
        updateLabel(selectedResolution)
    }

    private fun updateLabel(resolution: VideoResolution) {
        resolutionText?.text = resolution.desAndParam
    }
}
