package app.util.android.common

import com.blankj.utilcode.util.AppUtils

object AppBuildInfo {
    /** A restored page is dropped, and the app starts again from its launcher page. */
    fun onLaunchIntercepted() {
        AppUtils.relaunchApp()
    }

    fun restartApp() {
        AppUtils.relaunchApp()
    }

    fun relaunch(isKillProcess: Boolean) {
        AppUtils.relaunchApp(isKillProcess)
    }

    fun openAppSettings() {
        AppUtils.launchAppDetailsSettings()
    }
}
