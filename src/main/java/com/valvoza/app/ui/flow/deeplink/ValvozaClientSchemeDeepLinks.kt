/*
 * Routes wake intents to a handler picked by the integer "type" extra, delegating the Boolean
 * result to that handler.
 */
package com.valvoza.app.ui.flow.deeplink

import android.content.Context
import android.content.Intent
import com.valvoza.app.ui.common.api.service.DeepLinkHandler
import com.valvoza.merchant.core.AppWakeTool

class ValvozaClientSchemeDeepLinks(
    private val handlers: Map<Int, DeepLinkHandler>,
) : DeepLinkHandler {

    /**
     * toMap keeps the last pair when keys repeat, so a later handler for the same type replaces an
     * earlier one.
     */
    constructor(vararg handlers: Pair<Int, DeepLinkHandler>) : this(handlers.toMap())

    override suspend fun handleDeepLink(context: Context?, intent: Intent): Boolean {
        // Intents that AppWakeTool does not recognise are rejected before any lookup.
        if (!AppWakeTool.isWakeIntent(intent)) return false
        // A missing extra reads as -1, which finds a handler only if one is registered under -1;
        // otherwise, like any unknown type, it returns false.
        val type = intent.getIntExtra("type", -1)
        return handlers[type]?.handleDeepLink(context, intent) ?: false
    }
}
