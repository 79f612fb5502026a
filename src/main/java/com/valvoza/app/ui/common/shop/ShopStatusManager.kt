/*
 * Keeps a per-activity copy of the current shop status, so an activity coming back to the
 * foreground gets its own shop restored in UserShopManager. The lifecycle callbacks save on pause,
 * restore on start and drop the entry on destroy. They do this only for activities that implement
 * RestorableShopActivity and return a non-null key, and all such activities share one map keyed by
 * that string. Nothing happens until registerCallbacks(true) is called. updateCurrentShop is a
 * separate entry point for switching shops, which records the auth and refreshes the update UI.
 */
package com.valvoza.app.ui.common.shop

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.AuthResult
import com.valvoza.app.ui.common.api.service.RestorableShopActivity
import app.storage.AppContextHolder
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.ui.update.UpdateUIApi

/**
 * 店铺状态管理器，负责在生命周期中保存和恢复店铺状态
 */
object ShopStatusManager {

    /**
     * Holds one saved status per restore key. A second activity returning the same key overwrites
     * the first activity's entry and can later remove it.
     */
    private val restoredShops = mutableMapOf<String, UserShopManager.ShopStatus>()

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        // This runs on every start, not only the first, so returning to the activity reapplies the
        // status saved when it last paused.
        override fun onActivityStarted(activity: Activity) {
            restoreStatus(activity)
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
            // Saving on pause captures the shop in use before the next screen can change it.
            // Nothing is saved when UserShopManager has no current status.
            saveStatus(activity)
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            clearRestoredStatus(activity)
        }
    }

    private fun clearRestoredStatus(activity: Activity) {
        if (activity !is RestorableShopActivity) return
        val key = activity.getRestoreShopStatusKey() ?: return
        restoredShops.remove(key)
    }

    private fun restoreStatus(activity: Activity) {
        if (activity !is RestorableShopActivity) return
        val key = activity.getRestoreShopStatusKey() ?: return
        val status = restoredShops[key] ?: return
        UserShopManager.updateShopStatus(status.appId, status.cUserId, status.shopInfo)
    }

    private fun saveStatus(activity: Activity) {
        if (activity !is RestorableShopActivity) return
        val key = activity.getRestoreShopStatusKey() ?: return
        val status = UserShopManager.currentShopStatus ?: return
        restoredShops[key] = status
    }

    // 注册或注销生命周期回调
    fun registerCallbacks(register: Boolean) {
        // Returns silently when the held context's applicationContext is not an Application, so in
        // that case no callbacks are registered or removed.
        val app = AppContextHolder.context.applicationContext as? Application ?: return
        if (register) {
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        } else {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }

    /**
     * 更新当前店铺
     */
    suspend fun updateCurrentShop(authResult: AuthResult, verifyUser: Boolean = true) {
        UserShopManager.updateCurrentShop(authResult, verifyUser)
        // Auth is recorded only for verified switches. When shopAuth is null, nothing is recorded.
        if (verifyUser) {
            CommonUIApi.shopAuth?.recordAuth(authResult)
        }
        // The consumer services read the shop and user from UserShopManager, set above.
        // UpdateUIApi is skipped when no current app id is set.
        UserShopManager.currentAppId?.also {
            UpdateUIApi.updateShop(it)
        }
    }
}
