/*
 * Mask showing a camera-closed icon and message over the parent view, hidden at creation unless
 * asked.
 */
package live.meeting.mic.ui

import android.view.ViewGroup
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.StateMask
import ui.getString

class CameraClosedMask(
   liveContext: LiveContext,
   parentView: ViewGroup,
   warmUpImageUrl: String?,
   isShow: Boolean = false
): StateMask(liveContext, parentView, warmUpImageUrl) {

   init {
      state(icon = R.mipmap.galmenix_state_camera_closed, message = getString(R.string.galmenix_camera_closed))
      // The icon and message are set first, so a later show needs no setup.
      if (!isShow) dismiss()
   }
}
