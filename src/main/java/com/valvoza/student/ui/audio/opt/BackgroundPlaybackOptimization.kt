/*
 * Asks the user, through a confirm dialog, to set the app to "not optimized" for battery so
 * background audio keeps playing; confirming opens the battery optimization settings for the given
 * activity.
 */
package com.valvoza.student.ui.audio.opt

import android.app.Activity
import android.os.Build
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.base.theme.ThemeColors
import app.ext2.showToast
import com.valvoza.base.tools.settings.SettingsLauncher
import com.valvoza.student.ui.audio.AudioResources

object BackgroundPlaybackOptimization {
    fun showOptimizationDialog(activity: Activity) {
        // Battery optimization settings exist only from API 23, so older systems just get a toast.
        if (Build.VERSION.SDK_INT >= 23) {
            XEDialog.showDialog(
                activity,
                "后台播放保护",
                content = "请在\"所有应用\"中找到${ThemeColors.getString(AudioResources.string.app_name)}，选择\"不优化\"以保护后台播放",
                confirmString = "去设置",
                onConfirm = { SettingsLauncher.openBatteryOptimizationSettings(activity) },
            )
        } else {
            showToast("系统版本过低无法优化")
        }
    }
}
