/*
 * Opens the system Wi-Fi settings screen from any Context.
 */
package app.core.wifi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings

// 跳转到系统 WiFi 设置页
fun Context.gotoWifiSettings() {
    val intent = Intent(Settings.ACTION_WIFI_SETTINGS).apply {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity fails.
        if (this@gotoWifiSettings !is Activity) {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
    startActivity(intent)
}
