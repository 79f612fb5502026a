package com.valvoza.app.ui.common.api.service

import android.content.Context
import android.content.Intent

/** Rewrites a deep link before it is handled; null drops it. */
interface DeepLinkInterceptor {
    suspend fun interceptDeepLink(context: Context?, intent: Intent): Intent?

    fun interceptDeepLinkWithCallback(context: Context?, intent: Intent, callback: (Intent?) -> Unit)
}
