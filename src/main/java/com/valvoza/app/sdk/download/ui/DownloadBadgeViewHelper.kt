/*
 * Drives a TextView badge from download progress: the DownloadProgressTracker stores the progress
 * and calls updateBadge through its callback, which sets a caption and a top compound drawable.
 * The style methods only store a pair of drawables, so a new style shows on the next progress
 * update, not at once.
 */
package com.valvoza.app.sdk.download.ui

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import ui.getString
import app.core.view.setCompoundDrawablesRes
import app.download.enums.DownloadProgressTracker
import app.download.enums.DownloadProgressView
import com.valvoza.app.sdk.download.R

class DownloadBadgeViewHelper(private val badgeView: TextView) : DownloadProgressView {

    /**
     * Drawable shown for both the not-downloaded and the downloading states; it stays 0 until a
     * style is applied.
     */
    @DrawableRes
    private var stateNoneImageResource = 0

    @DrawableRes
    private var stateCompleteImageResource = 0

    override val downloadState: Int
        get() = helper.state

    override val view: View
        get() = badgeView

    override var downloadProgress: Int
        get() = helper.progress
        set(progress) {
            helper.updateProgress(progress)
        }

    /**
     * Declared above the init block, so it already exists when init calls reset; Kotlin runs
     * property initializers and init blocks in textual order.
     */
    private val helper = DownloadProgressTracker { progress -> updateBadge(progress) }

    init {
        // Sets the drawables before reset, so any redraw that reset triggers already has images.
        applyStyleMediumRound()
        helper.reset()
    }

    fun applyStyleSmallRound() {
        applyStyle(R.mipmap.download_sdk_ic_download_small_round_none, R.mipmap.download_sdk_ic_download_small_round_complete)
    }

    fun applyStyleSmallRect() {
        applyStyle(R.mipmap.download_sdk_ic_download_small_rect_none, R.mipmap.download_sdk_ic_download_small_rect_complete)
    }

    fun applyStyleMediumRound() {
        applyStyle(R.mipmap.download_sdk_ic_download_medium_round_none, R.mipmap.download_sdk_ic_download_medium_round_complete)
    }

    /**
     * A zero argument keeps the current resource, so applyStyle(stateComplete = x) replaces only
     * the complete image.
     */
    fun applyStyle(@DrawableRes stateNone: Int = 0, @DrawableRes stateComplete: Int = 0) {
        if (stateNone != 0) {
            stateNoneImageResource = stateNone
        }
        if (stateComplete != 0) {
            stateCompleteImageResource = stateComplete
        }
    }

    private fun updateBadge(progress: Int) {
        // Only -1 and 100 are exact matches. Any other value, such as 42 or even 150, counts as
        // downloading and shows the downloading caption with the none drawable.
        when (progress) {
            // not downloaded
            -1 -> {
                badgeView.text = getString(R.string.download_sdk_state_none)
                badgeView.setCompoundDrawablesRes(top = stateNoneImageResource)
            }
            // download complete
            100 -> {
                badgeView.text = getString(R.string.download_sdk_state_complete)
                badgeView.setCompoundDrawablesRes(top = stateCompleteImageResource)
            }
            else -> {
                badgeView.text = getString(R.string.download_sdk_state_downloading)
                badgeView.setCompoundDrawablesRes(top = stateNoneImageResource)
            }
        }
    }

}
