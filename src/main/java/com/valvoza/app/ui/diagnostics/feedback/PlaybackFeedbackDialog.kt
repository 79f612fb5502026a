/*
 * Opens the playback feedback dialog on a FragmentActivity, using the top activity by default. In
 * landscape it shows a right-side panel with dragging disabled; in portrait it shows a draggable
 * popup.
 */
package com.valvoza.app.ui.diagnostics.feedback

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.base.ui.xpopup.showCustomPopup
import com.valvoza.base.ui.xpopup.showOnRight

object PlaybackFeedbackDialog {
    fun show(context: Context? = ActivityUtils.getTopActivity(), isPlaying: Boolean = false) {
        // If the context is null or is not a FragmentActivity, the method returns without showing
        // anything.
        val activity = context as? FragmentActivity ?: return
        if (com.valvoza.base.tools.screen.ScreenHelper.isLandscape()) {
            PlaybackFeedbackLandDialog(activity, isPlaying).showOnRight {
                it.enableDrag(false)
            }
        } else {
            PlaybackFeedbackPortDialog(activity, isPlaying).showCustomPopup {
                it.enableDrag(true)
            }
        }
    }
}
