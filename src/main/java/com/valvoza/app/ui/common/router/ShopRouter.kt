/*
 * Switches the app's current shop by authenticating a consumer against it, and passes each
 * resulting AuthResult to ShopStatusManager to be saved. The Activity-based switchShop tries a
 * quick auth first and falls back to a full auth, then can open a course page or the shop home.
 * The id-based switchShop authenticates with the signed-in account's phone and unionId and shows a
 * toast when saving fails. setCurrentShop skips authentication and saves a result built only from
 * the given ids.
 */
package com.valvoza.app.ui.common.router

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.app.sdk.core.service.ServiceErrors
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.ShopAuthOptions
import com.valvoza.app.ui.common.api.service.AuthResult
import com.valvoza.app.ui.common.shop.ShopStatusManager
import com.valvoza.base.tools.exception.ErrorMessageUtil
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 店铺路由器：处理切换/跳转店铺的流程。
 * 鉴权结果统一交给 [ShopStatusManager] 保存。
 */
class ShopRouter {

    /**
     * This runs in every new instance, so callbacks are registered before any switch method can be
     * called.
     */
    init {
        ShopStatusManager.registerCallbacks(true)
    }

    /** 进入店铺首页，并通知店铺已切换。 */
    private fun enterShopHome(activity: Activity, switchRecommend: Boolean) {
        XEApm.trackEvent(ApmEvent.ANDROID_ENTER_SHOP_HOME)
        // The shop main page has no recommend tab: the flag is not passed on.
        ShopMainUIApi.jumpShopMainDetail(UserShopManager.currentAppId)
        // Posting true to the shared boolean state tells its observers that the shop has changed.
        CommonUIApi.instance.getBooleanState().postValue(true)
    }

    /**
     * 切换到指定店铺：先尝试快速鉴权，未得到结果时走完整鉴权流程。
     * [autoJump] 为 true 时，鉴权后跳转到资源页或店铺首页。
     */
    suspend fun switchShop(
        activity: Activity,
        shopInfo: ShopMiddleItemInfo,
        cUserId: String?,
        autoJump: Boolean,
        options: ShopAuthOptions? = null,
    ): AuthResult {
        // Full auth runs in two cases: no shopAuth service is set, or quick auth returns null.
        val quickAuthResult = CommonUIApi.instance.shopAuth
            ?.quickAuth(activity, shopInfo, cUserId, options)

        if (quickAuthResult != null) {
            ShopStatusManager.updateCurrentShop(quickAuthResult)
            if (autoJump) {
                enterShopHome(activity, shopInfo.isSwitchRecommend)
            }
            // The quick path returns without the overridePendingTransition call that the full path
            // makes.
            return quickAuthResult
        }

        // Full auth returns a non-null AuthResult, and it is saved before any navigation starts.
        val authResult = CommonUIApi.instance.awaitShopFullAuth(activity, shopInfo, cUserId)
        ShopStatusManager.updateCurrentShop(authResult)

        val metadata = authResult.course
        if (autoJump) {
            // When the result carries a course, the course page opens instead of the shop home.
            if (metadata != null) {
                CommonUIApi.instance.router?.jumpToCourse(
                    activity,
                    metadata,
                    null
                )
            } else {
                enterShopHome(activity, shopInfo.isSwitchRecommend)
            }
            // The transition is turned off on the activity now on top, which is the page just
            // opened rather than the activity that was passed in.
            ActivityUtils.getTopActivity()?.overridePendingTransition(0, 0)
        }
        return authResult
    }

    /**
     * 鉴权并切换到指定店铺。
     * 无鉴权结果时返回 false；保存失败时在主线程提示错误，未处理的错误会抛出。
     */
    suspend fun switchShop(
        shopId: String,
        cUserId: String,
        resourceId: String?,
        resourceType: String?,
    ): Boolean {
        // False here means no auth service is available or it produced no result; nothing is saved
        // then.
        // The account check takes the signed-in account's phone and unionId, not the resource.
        val authResult = CommonUIApi.instance.shopAuth
            ?.shopUserAuth(shopId, cUserId, ConsumerAccountManager.accountInfo2.phone_name, ConsumerAccountManager.accountInfo2.unionId)
            ?: return false

        // If saving succeeds, the method returns true and shows no toast.
        val error = runCatching {
            ShopStatusManager.updateCurrentShop(authResult)
        }.exceptionOrNull() ?: return true

        // The toast is shown on the main thread, because this suspend function may be running on
        // another dispatcher.
        withContext(Dispatchers.Main) {
            // Message fallback order is ErrorMessageUtil, then the errorMsg of a ValvozaException
            // (wrapped in a Failure or bare), then the Failure content, then the throwable
            // message, then empty.
            val message = ErrorMessageUtil.getErrorMessage(error).ifEmpty {
                val failure = error as? BaseViewModel.Failure
                val valvozaException = failure?.exception as? ValvozaException ?: error as? ValvozaException
                valvozaException?.errorMsg ?: failure?.content ?: error.message ?: ""
            }
            message.showToast()
        }

        // If ServiceErrors does not report the error as handled, check throws
        // IllegalStateException with its message. A handled error still returns true, even though
        // saving failed.
        check(ServiceErrors.isHandled(error)) { error.message ?: "" }
        return true
    }

    /** 直接以给定的店铺与用户更新当前店铺。 */
    suspend fun setCurrentShop(
        shopId: String,
        cUserId: String,
        updateNetPoolResources: Boolean = true,
    ) {
        // The AuthResult holds only the two ids, so no course is attached to it.
        ShopStatusManager.updateCurrentShop(
            AuthResult(shopId, cUserId),
            updateNetPoolResources
        )
    }
}
