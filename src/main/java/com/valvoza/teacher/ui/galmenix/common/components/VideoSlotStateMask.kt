/*
 * Shows an overlay on a video slot with the user's avatar and optional status text. BaseMask
 * inflates the layout, and onInflated loads the avatar once when a URL is given. Each public show
 * call goes through updateState, which shows the mask, resizes the avatar and sets or hides the
 * text.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ui.dp2px
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.loadImage
import app.ext2.setSize
import app.ext2.setVisible
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.plugin.context.LiveContext

class VideoSlotStateMask(
    parentView: ViewGroup,
    private val liveContext: LiveContext,
    private val avatarUrl: String?,
    private val autoHide: Boolean = false,
    private val fullScreen: Boolean
) : BaseMask(parentView) {

    private val userAvatar by lazy { mask.findViewById<QMUIRadiusImageView2>(R.id.user_avatar) }
    private val stateText by lazy { mask.findViewById<TextView>(R.id.state_text) }

    override fun getLayoutId(): Int = R.layout.mask_video_slot_state

    override fun View.onInflated() {
        if (avatarUrl != null) {
            findViewById<QMUIRadiusImageView2>(R.id.user_avatar).loadImage(avatarUrl)
        }
    }

    private fun updateState(visible: Boolean, sequence: CharSequence?) {
        show()
        // Avatar size depends on the flag: true gives dp2px(144) on each side, false gives
        // dp2px(104).
        val w = dp2px(if (visible) 144 else 104)
        userAvatar.setSize(w, w)
        // A null text hides the label, so showPlaceholder leaves only the avatar visible.
        stateText.setVisible(sequence != null)
        stateText.text = sequence
    }

    fun showPlaceholder(visible: Boolean) {
        updateState(visible, null)
    }

    fun showStatus(visible: Boolean) {
        updateState(visible, buildString {
            append(if (fullScreen) "" else "")
            append("")
        })
    }

    fun showBlank(visible: Boolean) {
        updateState(visible, "")
    }

}
