package com.valvoza.app.ui.common.api.service

import android.content.Context
import android.content.Intent

/** Claims a deep link (true) or leaves it to the next handler (false). */
interface DeepLinkHandler {
    suspend fun handleDeepLink(context: Context?, intent: Intent): Boolean
}
