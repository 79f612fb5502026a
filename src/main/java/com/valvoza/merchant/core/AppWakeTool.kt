package com.valvoza.merchant.core

import android.app.Application
import android.content.Intent

/**
 * Wake data: what an outside app hands over when it opens this one (a WeChat launch's extInfo).
 */
object AppWakeTool {
    private var wakeListener: ((String) -> Unit)? = null

    fun setWakeListener(listener: (String) -> Unit) {
        wakeListener = listener
    }

    /** No page here takes wake data, so it always falls back to the default launch. */
    fun handleWakeData(app: Application, data: String): Boolean = false

    fun parse(intent: Intent): String? = intent.dataString

    fun launchDefault(app: Application) {
        app.packageManager.getLaunchIntentForPackage(app.packageName)?.let {
            app.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
