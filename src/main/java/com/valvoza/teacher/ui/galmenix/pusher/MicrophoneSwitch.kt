/*
 * Builds the microphone switch item for the push menu, reading its starting state from the live
 * player and writing each toggle back to it.
 */
package com.valvoza.teacher.ui.galmenix.pusher

import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.menu.GalmeNixMenuItem
import com.valvoza.teacher.ui.galmenix.menu.GalmeNixSwitchMenuItem
import live.menu.MenuItemFactory
import live.menu.GalmeNixPushContext

class MicrophoneSwitch(context: GalmeNixPushContext) : MenuItemFactory(context) {

    override fun menuItem(): GalmeNixMenuItem? {
        return GalmeNixSwitchMenuItem().apply {
            title = "麦克风"
            iconRes = R.mipmap.plive_micro_icon
            unselectedIconRes = R.mipmap.plive_icon_un_start_mic
            // Captured once, when menuItem() runs.
            checked = context.livePlayer.isMicEnabled()
            // The lambda argument is the switch's new checked state.
            onCheckedChange = {
                context.livePlayer.setMicEnabled(it)
            }
        }
    }
}
