/*
 * Exposes the common UI component through the component bridge. The typed getters look up
 * registered services by string key and cast them. The jump methods send commands under this
 * component's name. awaitShopFullAuth turns the bridge's callback into a suspending call that
 * either returns the auth result or throws. A single shared BooleanState is handed to every
 * caller.
 */
package com.valvoza.app.ui.common.api

import android.app.Activity
import com.valvoza.app.ui.common.api.service.AnalyticsTracker
import com.valvoza.app.ui.common.api.service.AuthProvider
import com.valvoza.app.ui.common.api.service.AuthResult
import com.valvoza.app.ui.common.api.service.CommonServiceApi
import com.valvoza.app.ui.common.api.service.DeepLinkService
import com.valvoza.app.ui.common.api.service.GuidanceService
import com.valvoza.app.ui.common.api.service.ShareService
import com.valvoza.app.ui.common.api.service.WebService
import com.valvoza.base.mediator.component.BaseComponentApi
import component.bridge.callComponent
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 *  Describe:common ui component
 */
object CommonUIApi : BaseComponentApi() {

    /**
     * Each callComponent below uses this name as its target.
     */
    override fun componentName(): String {
        return "XEUI:common-ui"
    }

    /**
     * These keys serve two purposes: they are the lookup keys for getService, and they are the
     * command names and parameter-map keys passed to callComponent.
     */
    const val ROUTER_KEY = "router"
    const val GUIDE_KEY = "guide"
    const val SHOP_AUTH_KEY = "shopAuth"
    const val SHOP_INFO_KEY = "shopInfo"
    const val SHOP_USER_INFO_KEY = "shopUserInfo"
    const val C_USER_ID_KEY = "cUserId"
    const val DEEP_LINK_KEY = "deepLink"
    const val SHARE_KEY = "share"
    const val C_ANALYTICS_KEY = "cAnalytics"
    const val B_ANALYTICS_KEY = "bAnalytics"
    const val PRIVACY_KEY = "privacy"
    const val GENERAL_WEB_KEY = "generalWeb"
    const val VALVOZA_WEB_KEY = "valvozaWeb"
    const val JUMP_TO_SHOP_FULL_AUTH = "jumpToShopFullAuth"
    const val JUMP_TO_COMMON_ERROR = "jumpToCommonError"
    const val JUMP_TO_SHOP_BAN = "jumpToShopBan"

    /**
     * Because this is an object, only one instance exists, and getBooleanState returns that same
     * instance to every caller.
     */
    private val booleanState: BooleanState<Boolean> = BooleanState()

    /**
     * Each getter looks the service up again on every access. The nullable cast yields null when
     * nothing is registered under the key, but throws ClassCastException if the registered object
     * has another type.
     */
    val router: CommonServiceApi?
        get() = getService(ROUTER_KEY) as CommonServiceApi?

    val guide: GuidanceService?
        get() = getService(GUIDE_KEY) as GuidanceService?

    val shopAuth: AuthProvider?
        get() = getService(SHOP_AUTH_KEY) as AuthProvider?

    val shareService: ShareService?
        get() = getService(SHARE_KEY) as ShareService?

    val deepLinkService: DeepLinkService?
        get() = getService(DEEP_LINK_KEY) as DeepLinkService?

    val cAnalytics: AnalyticsTracker?
        get() = getService(C_ANALYTICS_KEY) as AnalyticsTracker?

    val bAnalytics: AnalyticsTracker?
        get() = getService(B_ANALYTICS_KEY) as AnalyticsTracker?

    val generalWeb: WebService?
        get() = getService(GENERAL_WEB_KEY) as WebService?

    val valvozaWeb: WebService?
        get() = getService(VALVOZA_WEB_KEY) as WebService?

    val instance get() = this

    fun getBooleanState(): BooleanState<Boolean> {
        return booleanState
    }

    fun showCommonError() {
        callComponent(componentName(), JUMP_TO_COMMON_ERROR)
    }

    /**
     * Sends the ban command with the user info under SHOP_USER_INFO_KEY and does not wait for a
     * result.
     */
    fun showShopBan(shopUserInfo: ShopUserInfo) {
        callComponent(
            componentName(),
            JUMP_TO_SHOP_BAN,
            mapOf(SHOP_USER_INFO_KEY to shopUserInfo)
        )
    }

    suspend fun awaitShopFullAuth(
        activity: Activity?,
        shopInfo: ShopMiddleItemInfo,
        cUserId: String?
    ): AuthResult {
        // The callback must fire at most once, since a second resume throws. A failed result
        // surfaces as IllegalStateException with result.errorMessage as message.
        return suspendCancellableCoroutine {
            // The map holds cUserId even when it is null, and activity is passed through as given.
            callComponent(
                componentName(),
                JUMP_TO_SHOP_FULL_AUTH,
                mapOf(SHOP_INFO_KEY to shopInfo, C_USER_ID_KEY to cUserId),
                activity
            ) { _, result ->
                if (result.isSuccess) {
                    // On success, the payload read by getDataItemWithNoKey becomes the value
                    // returned to the suspended caller.
                    it.resume(result.getDataItemWithNoKey())
                } else {
                    it.resumeWithException(IllegalStateException(result.errorMessage))
                }
            }
        }
    }

}
