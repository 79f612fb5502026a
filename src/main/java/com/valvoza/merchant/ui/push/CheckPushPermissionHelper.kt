/*
 * Prompts the user to enable push when either the system notification permission or the account's
 * push switch is off. The prompt is limited to once every 14 days, using a timestamp kept in a
 * persisted preference. The dialog's button records a click event, closes the dialog and opens the
 * push settings screen. goToSetting builds a notification-settings intent suited to the device's
 * API level.
 */
package com.valvoza.merchant.ui.push

import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import app.ext2.MmkvPropertyDelegate as Pref
import app.popup.core.PopupDialogs
import app.account.store.AccountManager
import app.analytics.trackAppClick
import com.valvoza.merchant.ui.user.center.UserCenterUIApi

/**
 * @Description 检查推送开关是否开启,如未开启:
 * 1 弹窗提示开启
 * 2 跳转系统设置页面开启
 * 3 埋点
 *-------------------------------------------------------------------------
 */

class CheckPushPermissionHelper() {

    /**
     * The default of -1 makes the first check always exceed the interval, so the dialog can show
     * right away.
     */
    private var lastShowTime by Pref<Long>(
        "last_show_push_dialog_time",
        -1,
        Long::class.javaObjectType
    )
    /**
     * 14 days in milliseconds, which is 1,209,600,000.
     */
    private val timeOffset = 14 * 24 * 60 * 60 * 1000L

    fun checkPushPermission(){
        val isSystemPushEnable = NotificationManagerCompat.from(ActivityUtils.getTopActivity()).areNotificationsEnabled()
        val isPushEnable = AccountManager.getAccountInfo().pushSwitch == 1
        // Both switches must be on to skip the prompt; either one off leads on to the interval
        // check.
        if (isPushEnable && isSystemPushEnable) return
        // For example, a dialog shown 10 days ago makes the difference smaller than timeOffset, so
        // the method returns.
        if (System.currentTimeMillis()-lastShowTime<timeOffset) return
        PopupDialogs.Builder(ActivityUtils.getTopActivity()).custom(
            PushOpenSwitchDialog(ActivityUtils.getTopActivity(),{

                it.trackAppClick("page_submodule" to "我的课程","page_name" to "消息推送弹窗","page_button" to "立即开启")
                it.dismiss()
                UserCenterUIApi.openPushSetting()
            })
        ).show()

        // The time is stamped as soon as the dialog shows, so dismissing it without tapping still
        // starts a new 14-day wait.
        lastShowTime=System.currentTimeMillis()
    }

    private fun goToSetting() {
        val intent = Intent()
        when {
            SDK_INT >= 26 -> {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, Utils.getApp().packageName)
            }
            // On API 21 to 25 the package and uid are passed as plain string extras rather than
            // through EXTRA_APP_PACKAGE.
            SDK_INT >= 21 -> {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", Utils.getApp().packageName)
                intent.putExtra("app_uid", Utils.getApp().applicationInfo.uid)
            }
            else -> {
                // Below API 21 it falls back to the app details page, addressed by a package: URI.
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", Utils.getApp().packageName, null)
            }
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ActivityUtils.getTopActivity().startActivity(intent)
    }
}
