/*
 * Sets up badge TextViews in a live session as switches or action buttons. Each of the three
 * switch methods passes its on/off icons, its on/off labels and one RemoteConfig from the
 * context's RemoteConfigController to remoteConfigSwitch. remoteConfigSwitch builds a
 * SwitchBadgeController whose callback toggles that config. forbidTalkListManage instead binds a
 * click that opens dialogs. All lookups go through the LiveContext given at construction.
 */
package com.valvoza.teacher.ui.galmenix.common.interaction

import app.galmenix.scene.activity

import app.galmenix.plugin.context.LiveContext

import android.widget.TextView
import androidx.annotation.DrawableRes
import app.ext2.onClick
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.controllers.RemoteConfigController
import com.valvoza.teacher.ui.galmenix.common.controllers.SwitchBadgeController
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogDelegate
import app.ui.StudentMeetingPopupHelper

class InteractionConfigFactory(
    private val liveContext: LiveContext,
) {

    fun voiceTalkSwitch(badgeView: TextView) {
        // The RemoteConfig is read once, when the badge is set up, not on each click.
        remoteConfigSwitch(
            badgeView,
            R.mipmap.galmenix_ic_voice_talk_open,
            R.mipmap.galmenix_ic_voice_talk_close,
            "语音发言：开",
            "语音发言：关",
            getRemoteConfigController()?.voiceTalk
        )
    }

    fun forbidTalkSwitch(badgeView: TextView) {
        remoteConfigSwitch(
            badgeView,
            R.mipmap.galmenix_ic_forbid_talk_open,
            R.mipmap.galmenix_ic_forbid_talk_close,
            "学员禁言：开",
            "学员禁言：关",
            getRemoteConfigController()?.forbidTalk
        )
    }

    fun onWallSwitch(badgeView: TextView) {
        remoteConfigSwitch(
            badgeView,
            R.mipmap.galmenix_ic_on_wall_open,
            R.mipmap.galmenix_ic_on_wall_close,
            "上墙：开",
            "上墙：关",
            getRemoteConfigController()?.onWall
        )
    }

    /**
     * On each click the delegate is shown first, then the meeting dialog for this liveContext. A
     * null delegate skips only the first step.
     */
    fun forbidTalkListManage(badgeView: TextView, delegate: GalmeNixDialogDelegate? = null) {
        badgeView.onClick {
            delegate?.show()
            StudentMeetingPopupHelper.showMeetingDialog(liveContext)
        }
    }

    /**
     * When remoteConfig is null, isOn and enable are passed as null and the click callback does
     * nothing.
     */
    private fun remoteConfigSwitch(
        badgeView: TextView,
        @DrawableRes iconStateOn: Int,
        @DrawableRes iconStateOff: Int,
        labelStateOn: CharSequence?,
        labelStateOff: CharSequence?,
        remoteConfig: RemoteConfigController.RemoteConfig?
    ) {
        val badgeController = SwitchBadgeController(
            badgeView = badgeView,
            iconStateOn = iconStateOn,
            iconStateOff = iconStateOff,
            labelStateOn = labelStateOn,
            labelStateOff = labelStateOff,
            activity = liveContext.activity,
            isOn = remoteConfig?.state,
            enable = remoteConfig?.enableState,
        ) {
            remoteConfig?.toggle()
        }
    }

    private fun getRemoteConfigController(): RemoteConfigController? {
        // This lookup runs on every call rather than being cached. It may return null.
        return liveContext.findComponent(RemoteConfigController::class)
    }
}
