package com.valvoza.app.ui.main.api

import com.blankj.utilcode.util.ActivityUtils

/** Whether a screen lies under the current one, so a page hosted there shows its back button. */
object MainApiProvider {
    fun isAvailable() = ActivityUtils.getActivityList().size > 1

    /** Back to the main screen: the bottom screen of the stack, with the screens over it closed. */
    fun switchToHome(activity: android.app.Activity?) {
        ActivityUtils.getActivityList().lastOrNull()?.let { ActivityUtils.finishToActivity(it, false) }
    }
}
