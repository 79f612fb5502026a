package com.valvoza.app.ui.main.api

import com.blankj.utilcode.util.ActivityUtils

/** Whether a screen lies under the current one, so a page hosted there shows its back button. */
object MainApiProvider {
    fun isAvailable() = ActivityUtils.getActivityList().size > 1
}
