/*
 * Chains deep-link handlers: handleDeepLink stops at the first handler that returns true, and
 * returns false when none does.
 */
package com.valvoza.app.ui.common.api.service

import android.content.Context
import android.content.Intent

open class DeepLinkHandlers(private vararg val handlers: DeepLinkHandler) : DeepLinkHandler {
    /**
     * Gate that subclasses can override; when it is false, no handler in the chain is called.
     */
    open fun canHandle(context: Context?, intent: Intent): Boolean {
        return true
    }

    override suspend fun handleDeepLink(context: Context?, intent: Intent): Boolean {
        if (!canHandle(context, intent)) {
            return false
        }

        for (handler in handlers) {
            if (handler.handleDeepLink(context, intent)) {
                return true
            }
        }

        return false
    }
}
