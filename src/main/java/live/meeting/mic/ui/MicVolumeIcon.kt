/*
 * Swaps a mic icon between an active volume drawable and an off image, then drives the active
 * drawable's level from volume values.
 */
package live.meeting.mic.ui

import android.widget.ImageView
import com.valvoza.teacher.ui.galmenix.R

class MicVolumeIcon(
   private val volumeIcon: ImageView
) {
   private var lastActive: Boolean? = null

   fun applyMicState(active: Boolean) {
      // Repeat calls with an unchanged state return early, so the level is not reset to zero.
      if (lastActive == active) return

      lastActive = active

      if (active) {
         volumeIcon.setImageResource(R.drawable.galmenix_meeting_mic_volume)
         setVolumeLevel(0)
      } else {
         volumeIcon.setImageResource(R.mipmap.galmenix_mic_volume_off)
      }
   }

   fun setVolumeLevel(volume: Int) {
      volumeIcon.drawable?.let {
         // Scales by 100, e.g. volume 5 gives level 500, within the drawable's 0 to 10000 level
         // range.
         it.level = volume.toDrawableLevel()
      }
   }

   private fun Int.toDrawableLevel(): Int {
      return this * 100
   }
}
