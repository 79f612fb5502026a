package com.valvoza.merchant.app

import android.app.Activity

/**
 * The permissions the start needs before the home page: none, so it goes on at once.
 */
object StartupPermissionChecker {
    fun check(activity: Activity, onChecked: () -> Unit) {
        onChecked()
    }
}
