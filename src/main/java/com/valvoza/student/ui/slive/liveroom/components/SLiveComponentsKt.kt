/*
 * Tells the user a course was claimed when the screen was opened from a subscribe action. A plain
 * toast is enough only when both the account push switch equals 1 and system notifications are
 * enabled. Otherwise a dialog offers to open the notification settings.
 */
package com.valvoza.student.ui.slive.liveroom.components

import android.app.Activity
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.ui.user.center.UserCenterUIApi

internal fun Activity.handleFromSubscribe(fromSubscribe: Boolean) {
    // Does nothing unless the screen was opened from a subscribe action.
    if (!fromSubscribe) return
    val isNotificationOpen = ConsumerAccountManager.getAccountInfo2().pushSwitch == 1
    val notificationManagerCompat = NotificationManagerCompat.from(this)
    val areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled()
    if (isNotificationOpen && areNotificationsEnabled) {
        Toast.makeText(
            this,
            "领取成功，已加入“我的课程”",
            Toast.LENGTH_SHORT
        ).show()
    } else {
        XEDialog.showDialog(
            this,
            "领取成功，已加入“我的课程”。\n开启消息通知，以免错过直播开课。",
            confirmString = "立即开启",
            cancelString = "暂不开启",
        ) {
            // The trailing lambda opens the notification settings.
            UserCenterUIApi.openNotificationSettings()
        }
    }
}
