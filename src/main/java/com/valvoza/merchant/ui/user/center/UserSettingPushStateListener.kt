/*
 * Handles the push-state switch on the detail setting screen: a user toggle is tracked, turning it
 * off records the current time on the activity, and the new state goes to PushUIApi.setPushState.
 * If the update fails, the callback sets the shared flag and flips the switch back, so the
 * resulting change returns early without sending another update.
 */
package com.valvoza.merchant.ui.user.center

import android.widget.CompoundButton
import app.analytics.trackAppClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.valvoza.base.ui.widget.SwitchButton
import com.valvoza.merchant.ui.push.PushUIApi
import com.valvoza.merchant.ui.user.center.compliance.UserDetailSettingActivity
import kotlin.jvm.internal.Ref

class UserSettingPushStateListener(
    private val activity: UserDetailSettingActivity,
    private val ref: Ref.BooleanRef
) : CompoundButton.OnCheckedChangeListener {
    @SensorsDataInstrumented
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Set when the switch is reverted after a failed update; that change is not sent again
        if (ref.element) {
            // Reset first so only the one change caused by a revert is skipped.
            ref.element = false
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            return
        }
        val pushStateSwitch: SwitchButton = activity.findViewById(R.id.pushStateSwitch)
        pushStateSwitch
            .trackAppClick(
                "page_submodule" to "个人中心",
                "page_name" to "设置",
                "page_button" to if (isChecked) "开启课程提醒" else "关闭课程提醒"
            )
        if (!isChecked) {
            activity.setLastShowTime(System.currentTimeMillis())
        }
        // Checked maps to 1, unchecked to 0.
        val pushInt = if (isChecked) 1 else 0
        PushUIApi.setPushState(pushInt) { success ->
            if (!success) {
                // Setting isChecked below fires this listener again; the flag must be set before
                // that.
                ref.element = true
                val switchButton: SwitchButton = activity.findViewById(R.id.pushStateSwitch)
                switchButton.isChecked = !isChecked
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }
}
