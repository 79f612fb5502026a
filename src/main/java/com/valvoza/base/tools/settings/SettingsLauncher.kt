package com.valvoza.base.tools.settings

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/** Opens system settings pages. */
object SettingsLauncher {
    /** The battery optimisation list (API 23+), where the user can exempt the app. */
    fun openBatteryOptimizationSettings(activity: Activity) =
        activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
}
