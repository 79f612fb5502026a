/*
 * Runs incoming deep-link intents through registered interceptors, then through sign-in or
 * main-page handlers, from one process-wide object. Interceptors run in registration order, and
 * each one receives the intent returned by the one before it. A null result from any interceptor
 * stops the chain and yields null. Handlers are tried in order until one returns true.
 */
package com.valvoza.app.ui.common.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.valvoza.app.ui.common.api.service.DeepLinkHandler
import com.valvoza.app.ui.common.api.service.DeepLinkInterceptor
import com.valvoza.app.ui.common.api.service.DeepLinkRouter
import com.valvoza.base.tools.coroutine.launchWithContext

object DeepLinkManager : DeepLinkRouter {
    private val interceptors = ArrayList<DeepLinkInterceptor>()
    private val signInHandlers = ArrayList<DeepLinkHandler>()
    private val mainPageHandlers = ArrayList<DeepLinkHandler>()

    override fun addInterceptor(interceptor: DeepLinkInterceptor) {
        interceptors.add(interceptor)
    }

    override fun addSignInHandler(handler: DeepLinkHandler) {
        signInHandlers.add(handler)
    }

    override fun addMainPageHandler(handler: DeepLinkHandler) {
        mainPageHandlers.add(handler)
    }

    override suspend fun interceptDeepLink(context: Context?, intent: Intent?): Intent? {
        return if (intent == null) null else InterceptorChain(interceptors).interceptDeepLink(
            context,
            intent
        )
    }

    override fun interceptDeepLinkWithCallback(context: Context?, intent: Intent?, callback: (Intent?) -> Unit) {
        if (intent == null) {
            callback(null)
        } else {
            // A fresh chain per call keeps the chain's index from being shared between
            // interceptions.
            InterceptorChain(interceptors).interceptDeepLinkWithCallback(context, intent, callback)
        }
    }

    /**
     * Stops at the first handler that returns true, so later handlers are skipped; an empty
     * handler list gives false.
     */
    override suspend fun handleMainPageDeepLink(mainPage: Activity, intent: Intent?): Boolean {
        if (intent == null) return false
        for (handler in mainPageHandlers) {
            if (handler.handleDeepLink(mainPage, intent)) return true
        }
        return false
    }

    override suspend fun handleSignInDeepLink(context: Context?, intent: Intent?): Boolean {
        if (intent == null) return false
        for (handler in signInHandlers) {
            if (handler.handleDeepLink(context, intent)) return true
        }
        return false
    }

    /**
     * The callback runs only when the intent is null or no handler claims it; once a handler
     * returns true, the callback is never called.
     */
    override fun handleSignInDeepLinkWithCallback(context: Context?, intent: Intent?, callback: () -> Unit) {
        if (intent == null) {
            callback()
            return
        }
        launchWithContext(context) {
            for (handler in signInHandlers) {
                if (handler.handleDeepLink(context, intent)) return@launchWithContext
            }
            callback()
        }
    }

    // 调用链模式
    class InterceptorChain(private val interceptors: List<DeepLinkInterceptor>) : DeepLinkInterceptor {
        /**
         * Position of the interceptor that is running in the callback form; the reset to -1 lets
         * the first increment land on 0.
         */
        private var index = -1

        override suspend fun interceptDeepLink(context: Context?, intent: Intent) : Intent? {
            // With interceptors A and B, A's output becomes B's input, and B's output is returned.
            var proceedIntent: Intent = intent
            for (interceptor in interceptors) {
                proceedIntent = interceptor.interceptDeepLink(context, proceedIntent) ?: return null
            }
            return proceedIntent
        }

        override fun interceptDeepLinkWithCallback(context: Context?, intent: Intent, callback: (Intent?) -> Unit) {
            index = -1
            processNext(context, intent, callback)
        }

        /**
         * Each step is called from the previous interceptor's callback, so the next interceptor
         * waits until the current one reports. Past the last index, getOrNull gives null and the
         * final intent is delivered.
         */
        private fun processNext(context: Context?, intent: Intent?, callback: (Intent?) -> Unit) {
            if (intent == null) {
                callback(null)
                return
            }
            index++
            val next = interceptors.getOrNull(index)
            if (next == null) {
                callback(intent)
            } else {
                next.interceptDeepLinkWithCallback(context, intent) { newIntent ->
                    processNext(context, newIntent, callback)
                }
            }
        }
    }
}
