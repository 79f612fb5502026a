/*
 * Resolves an incoming Intent through ULinkHelper, in a suspending form and in a callback form
 * that follow the same steps. Each call creates its own ULinkHelper and attaches the intent before
 * anything else. Restoration is skipped when the context is null or shouldSkip returns true. A
 * null restore result falls back to the original intent, so callers always receive an Intent.
 */
package com.valvoza.app.ui.flow.deeplink

import android.content.Context
import android.content.Intent
import com.valvoza.app.ui.common.api.service.DeepLinkInterceptor
import com.valvoza.merchant.core.ULinkHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Umeng U-Link 拦截器实现
 */
class UmengULinkInterceptor : DeepLinkInterceptor {
    
    override suspend fun interceptDeepLink(context: Context?, intent: Intent): Intent? {
        val deepLink = ULinkHelper()
        deepLink.attachIntent(intent)
        
        // A null context can't be passed to shouldSkip or restoreIntent, so it short-circuits
        // straight to returning the unchanged intent.
        return if (context != null && !deepLink.shouldSkip(context)) {
            // 等待还原结果，没有结果时沿用原 Intent
            suspendCoroutine { c ->
                deepLink.restoreIntent(context) { uri ->
                    if (uri != null) {
                        c.resume(uri)
                    } else {
                        c.resume(intent)
                    }
                }
            }
        } else {
            intent
        }
    }

    /**
     * 回调方式的深层链接拦截
     * 用法示例：
     * UmengULinkInterceptor().interceptDeepLinkWithCallback(context, intent) { processedIntent -> ... }
     */
    override fun interceptDeepLinkWithCallback(
        context: Context?,
        intent: Intent,
        callback: (Intent?) -> Unit
    ) {
        val deepLink = ULinkHelper()
        deepLink.attachIntent(intent)
        // This matches the suspending variant: the helper is attached first, and the callback gets
        // the original intent when the context is null, when restoration is skipped, or when the
        // restored result is null.
        if (context != null && !deepLink.shouldSkip(context)) {
            deepLink.restoreIntent(context) { resolved ->
                callback(resolved ?: intent)
            }
        } else {
            callback(intent)
        }
    }
}
