/*
 * Authorizes a user to enter a shop by choosing a user ID and checking network, visit rights and a
 * second visibility check, and remembers which appId/user pairs have already passed. The public
 * entry points all lead to the private auth flow or to the account lookup, and every abort goes
 * through failToast, which logs, may show a toast and throws. The account lookup turns the
 * checkout-account response into a ShopAccountItem. When both a phone and a unionId account exist,
 * a dialog is shown and the coroutine waits for the user's choice. Passed pairs live only in an
 * in-memory set that recordAuth fills and isAuthorized and auth read.
 */
package com.valvoza.app.ui.common.auth

import android.app.Activity
import android.content.Context

import com.valvoza.app.sdk.core.service.ServiceErrors
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.ui.common.AppResources
import com.valvoza.app.ui.common.api.ShopAccountItem
import com.valvoza.app.ui.common.api.service.AuthProvider
import com.valvoza.app.ui.common.api.service.AuthResult
import com.valvoza.app.ui.common.api.service.ShopAuthOptions
import com.valvoza.app.ui.common.shop.MultiUserDialog
import com.valvoza.base.log.Logger
import com.valvoza.base.theme.ThemeHelper
import com.valvoza.base.tools.exception.ErrorMessageUtil
import app.ext2.showToast
import com.valvoza.base.tools.network.NetworkUtils
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.xpopup.showCustomPopup
import com.valvoza.merchant.sdk.core.service.shop.CheckoutAccountResponse
import com.valvoza.merchant.core.shop.ShopCache
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.sdk.core.service.shop.ShopAccountInfo
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import com.valvoza.merchant.ui.user.center.UserCenterUIApi
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 店铺授权管理器（单例）
 *
 * 负责店铺授权流程：快速授权和完整授权（与后端交互 + UI 选择）。
 */
object ShopAuthManager : AuthProvider {

    /**
     * Holds keys built by joinAuthKey. Entries are only ever added, never removed, so a pair stays
     * authorized for as long as this object lives.
     */
    private val authorizedKeys = mutableSetOf<String>()

    /**
     * Quick mode never opens a dialog. It returns null when no userId is given, when a retry drops
     * the userId, or when the second check asks for the shop to be opened.
     */
    override suspend fun quickAuth(activity: Activity, option: ShopMiddleItemInfo, userId: String?, authOptions: ShopAuthOptions?): AuthResult? {
        return auth(true, activity, option, userId, authOptions)
    }

    override suspend fun shopFullAuth(activity: Activity, option: ShopMiddleItemInfo, userId: String?): AuthResult? {
        // A null result from auth becomes an abort, which shows a toast and throws.
        return auth(false, activity, option, userId) ?: failToast("店铺鉴权失败")
    }

    override suspend fun shopUserAuth(appId: String, cUserId: String, phone: String?, unionId: String?): AuthResult? {
        // failToast throws, so a blank cUserId ends the call before any network request.
        if (cUserId.isBlank()) failToast("用户信息无效")
        // Only the lookup is wrapped. The failToast inside onSuccess throws past runCatching to
        // the caller when neither account ID equals cUserId.
        val result = runCatching { getMoreAccountShopUserInfo(appId, phone, unionId) }
        result.onSuccess { info ->
            if (!matchesCUserId(info, cUserId)) failToast("用户信息错误")
        }
        // The toast is shown on Main. After it, an error that ServiceErrors does not treat as
        // handled aborts again without a second toast. A handled error falls through, and the
        // method returns null.
        result.exceptionOrNull()?.let { error ->
            withContext(Dispatchers.Main) {
                val failure = error as? BaseViewModel.Failure
                // Message precedence: ErrorMessageUtil, then a ValvozaException display message
                // (wrapped or direct), then Failure content, then the raw message.
                val msg = ErrorMessageUtil.getMessage(error)
                    ?: ((failure?.throwable as? ValvozaException) ?: (error as? ValvozaException))?.displayMessage()
                    ?: failure?.content
                    ?: error.message.orEmpty()
                showToast(msg)
            }
            if (!ServiceErrors.isHandled(error)) failToast(error.message, false)
        }
        // Non-null only when the lookup succeeded and matched cUserId.
        return result.getOrNull()?.let { AuthResult(appId, cUserId) }
    }

    override fun recordAuth(authResult: AuthResult) {
        // The key must match what isAuthorized and auth build, for example appId "a1" and cUserId
        // "u9" give "a1-u9".
        authorizedKeys.add(authKeyOf(authResult))
    }

    override fun isAuthorized(appId: String, cUserId: String?): Boolean {
        if (appId.isBlank() || cUserId.isNullOrBlank()) return false
        // For example, appId "a1" with cUserId "u9" is looked up as "a1-u9".
        return authorizedKeys.contains(joinAuthKey(appId, cUserId))
    }

    /**
     * 记录日志并终止授权流程，[toast] 为 true 时提示非空消息
     */
    private fun failToast(msg: String?, toast: Boolean = true): Nothing {
        // Returns Nothing, so callers such as selectMultiUser can rely on the compiler treating
        // the code after a failed check as unreachable.
        Logger.debug("Auth abort: $msg")
        if (toast && !msg.isNullOrBlank()) showToast(msg)
        // A null message becomes an empty exception message.
        throw IllegalStateException(msg.orEmpty())
    }

    private fun authKeyOf(authResult: AuthResult): String {
        return joinAuthKey(authResult.appId, authResult.cUserId)
    }

    private fun joinAuthKey(appId: String, cUserId: String): String {
        return "$appId-$cUserId"
    }

    /**
     * 用户授权主流程
     */
    private suspend fun auth(
        quickAuth: Boolean,
        activity: Activity,
        option: ShopMiddleItemInfo,
        userId: String?,
        authOptions: ShopAuthOptions? = null
    ): AuthResult? {
        // 0. 店铺是否可展示应用
        checkShopVisible(activity, option)

        // 1. 选择用户（指定用户id 或 弹窗选择）
        val authResult = if (!userId.isNullOrBlank()) {
            // An explicit userId skips the dialog and is paired with the shop's appId.
            AuthResult(option.appId, userId)
        } else {
            if (quickAuth) return null // 快速授权失败
            // Only full mode reaches the dialog or single-account path.
            selectUser(activity, option)
        }
        // 2. 是否已授权
        if (authorizedKeys.contains(authKeyOf(authResult))) return authResult
        // 3. 店铺权限判断
        val appId = authResult.appId
        // The set is checked before any network call, so a recorded pair returns at once. Note
        // that auth itself never adds to the set; callers must call recordAuth.
        val cUserId = authResult.cUserId
        // Rights are denied. When the user came from the dialog, the flow aborts. When an explicit
        // userId was given, the flow runs once more without it, so full mode falls back to the
        // dialog and quick mode returns null.
        if (!checkShopVisitRights(activity, appId, cUserId)) {
            if (userId.isNullOrBlank()) failToast("暂无权限访问本店铺，如有疑问请联系商家")
            return auth(quickAuth, activity, option, null, authOptions)
        }
        // 4. 是否需要校验二次验证
        if (checkTwoFactorAuth(option, cUserId, authOptions)) {
            // A true result from the second check ends quick mode with null. Full mode opens the
            // shop and still returns the result.
            if (quickAuth) return null
            // 完整授权 打开店铺
            ShopMainUIApi.openShop(activity, option, cUserId)
        }
        return authResult
    }

    /**
     * 校验店铺是否可展示
     */
    private fun checkShopVisible(context: Context, info: ShopMiddleItemInfo) {
        // Aborts with a themed message when the shop is not marked as showable.
        if (!info.isShowApp) failToast(ThemeHelper.getString(AppResources.strings.shopNoPermission))
    }

    /**
     * 按授权选项检查店铺可见性
     */
    private suspend fun checkTwoFactorAuth(info: ShopMiddleItemInfo, cUserId: String?, options: ShopAuthOptions?): Boolean {
        // No options means the check runs. An options object can turn it off, and then this
        // returns false.
        val needCheckTwoFactorAuth = options == null || options.isCheckTwoFactorAuth
        return if (needCheckTwoFactorAuth) ShopMainUIApi.isVisible(info, cUserId)
        else false
    }

    /**
     * 检查用户的店铺访问权限
     */
    private suspend fun checkShopVisitRights(activity: Activity, appId: String, cUserId: String): Boolean {
        // The offline check comes first, so no cache write or loading indicator happens without a
        // network.
        if (NetworkUtils.isOffline()) failToast("暂无网络连接，请检查网络连接后重试")
        try {
            // The pair is written to ShopCache before the rights request, whatever the request
            // returns.
            ShopCache.save(appId, cUserId)
            withContext(Dispatchers.Main) { activity.showLoading() }
            return ShopApi.checkVisitRights(appId, cUserId)
        } finally {
            // Runs even when checkVisitRights throws, so the loading indicator never stays up.
            withContext(Dispatchers.Main) { activity.hideLoading() }
        }
    }

    /**
     * 用户选择（多用户选择 / 单用户检验）
     */
    private suspend fun selectUser(activity: Activity, option: ShopMiddleItemInfo): AuthResult {
        // Every exit below hides this indicator: each catch before rethrowing, after the account
        // fetch, and in the single-account branch.
        activity.showLoading()  // loading
        val user = try {
            getMoreAccountShopUserInfo(option.appId, option.phone, option.unionId)
        } catch (e: Throwable) {
            activity.hideLoading()
            throw e
        }
        user.remark = option.shopName
        // Both IDs present means the user has two accounts, so the shop accounts are fetched and
        // the dialog decides.
        return if (user.phoneAccount.phone.isNotEmpty() && user.unionAccount.unionId.isNotEmpty()) {
            XEApm.track(ApmEvent.ANDROID_ENTER_SHOP) // apm 统计
            val unionId = user.unionAccount.unionId
            val phone = user.phoneAccount.phone
            val avatar = user.unionAccount.avatarUrl
            val shopAccounts = try {
                ShopApi.fetchUserAccounts(option.appId, unionId, phone, null, avatar, null)
            } catch (e: Throwable) {
                activity.hideLoading()
                throw e
            }
            activity.hideLoading()
            return selectMultiUser(activity, option.appId, user, shopAccounts)     // 选择用户
        } else {
            activity.hideLoading()
            // With one account, pickAccountName prefers unionId over phone. For example, phone
            // "p1" with an empty unionId yields AuthResult(appId, "p1"), and both empty aborts.
            if (pickAccountName(user).isEmpty()) failToast("用户信息无效") // 用户无效
            AuthResult(option.appId, pickAccountName(user))
        }
    }

    /**
     * 获取用户完整信息
     */
    suspend fun getMoreAccountShopUserInfo(appId: String, phone: String?, unionId: String?): ShopAccountItem {
        // A null response aborts. Inside the apply block, missing numbers default to 0, missing
        // strings to "" and missing lists to empty, so later isNotEmpty checks never see null.
        val ai = ShopApi.fetchCheckoutAccount(appId, phone, unionId) ?: failToast("无法获取用户信息")
        return ShopAccountItem().apply {
            isEnabled = ai.canMerge ?: false
            shopName = appId
            val phoneInfo = ai.cUserIds?.phoneInfo
            phoneAccount.apply {
                this.phone = phoneInfo?.cUserId ?: ""
                level = phoneInfo?.userBalance ?: 0
                points = phoneInfo?.userBuyNum ?: 0
                status = phoneInfo?.userCouponNum ?: 0
                isBound = phoneInfo?.select ?: false
                token = phoneInfo?.account_source ?: ""
                scopes = phoneInfo?.canNotMergeReason ?: listOf()
            }
            // rank is set to 2 for a selected phone account and then to 1 for a selected unionId
            // account, so when both are selected, rank ends as 1.
            if (phoneInfo?.select == true) { //当前已选择手机
                rank = 2
            }
            val unionIdInfo = ai.cUserIds?.unionIdInfo
            unionAccount.apply {
                this.unionId = unionIdInfo?.cUserId ?: ""
                level = unionIdInfo?.userBalance ?: 0
                points = unionIdInfo?.userBuyNum ?: 0
                status = unionIdInfo?.userCouponNum ?: 0
                avatarUrl = unionIdInfo?.unionId ?: ""
                isBound = unionIdInfo?.select ?: false
                nickname = unionIdInfo?.account_source ?: ""
                scopes = unionIdInfo?.canNotMergeReason ?: listOf()
            }
            if (unionIdInfo?.select == true) { //当前已选择 unionId 账号
                rank = 1
            }
            // These three flags come from the reason codes on either account. A code on one
            // account is enough to set the flag.
            isVisible = phoneAccount.scopes.contains("account_conflict") || unionAccount.scopes.contains("account_conflict")
            isLocked = phoneAccount.scopes.contains("account_seal") || unionAccount.scopes.contains("account_seal")
            isChecked = phoneAccount.scopes.contains("unclosed_order") || unionAccount.scopes.contains("unclosed_order")
        }
    }

    /**
     * Pairs the raw phone and unionId entries of a checkout response for the ID helpers further
     * down.
     */
    data class ShopUserInfo(
        val phoneInfo: CheckoutAccountResponse.Data.CUserIds.PhoneInfo?,
        val unionIdInfo: CheckoutAccountResponse.Data.CUserIds.UnionIdInfo?,
    )

    private suspend fun selectMultiUser(context: Context, appId:String, user: ShopAccountItem, response: List<ShopAccountInfo.ShopAccount>?) : AuthResult {
        /**
         * failToast throws, so after this line response is treated as non-null.
         */
        if (response == null) failToast("用户信息有误")
        /**
         * Copies name fields from each fetched shop account whose userId equals the phone or
         * unionId stored on the item, so the dialog can show them.
         */
        response.forEach {
            user.phoneAccount.apply {
                if (this.phone == it.userId) {
                    nickname = it.nickname
                    avatar = it.displayName
                }
            }
            user.unionAccount.apply {
                if (this.unionId == it.userId) {
                    openId = it.nickname
                    realName = it.displayName
                }
            }
        }
        /**
         * Suspends until the dialog answers. Each callback checks isActive first, so only the
         * first answer resumes the coroutine and later ones are ignored.
         */
        return suspendCancellableCoroutine { continuation ->
            val dialog = MultiUserDialog(context, appId, response, user, {
                // The first callback opens account selection in the user center and resumes only
                // when a non-empty ID comes back.
                UserCenterUIApi.selectAccount(user) {
                    if (it.isNotEmpty() && continuation.isActive) {
                        continuation.resume(AuthResult(appId, it))
                    }
                }
            }, {
                if (continuation.isActive) {
                    // The second callback resumes with an exception, which ends the auth flow with
                    // that exception.
                    continuation.resumeWithException(RuntimeException("canceled"))
                }
            }) { info ->
                if (continuation.isActive) {
                    // The trailing callback hands back an AuthResult built by the dialog itself.
                    continuation.resume(info)
                }
            }
            dialog.showCustomPopup()
        }
    }

    private fun matchesUserId(user: ShopUserInfo, userId: String): Boolean {
        // True when either the phone entry or the unionId entry carries the given ID.
        return user.phoneInfo?.cUserId == userId || user.unionIdInfo?.cUserId == userId
    }

    private fun resolveUserId(user: ShopUserInfo): String? {
        // Prefers the unionId entry's ID and falls back to the phone entry's ID.
        return (user.unionIdInfo?.cUserId) ?: (user.phoneInfo?.cUserId)
    }

    private fun matchesCUserId(user: ShopAccountItem, cUserId: String?): Boolean {
        // Compares against both stored IDs. A null cUserId never equals these non-null strings.
        return (user.phoneAccount.phone == cUserId || user.unionAccount.unionId == cUserId)
    }

    private fun pickAccountName(user: ShopAccountItem) = when {
        user.unionAccount.unionId.isNotEmpty() -> user.unionAccount.unionId
        user.phoneAccount.phone.isNotEmpty() -> user.phoneAccount.phone
        else -> ""
    }

    /**
     * 非空文本返回空串，否则原样返回
     */
    private fun emptyIfPresent(text: String?): String? {
        // For example, "abc" gives "", "" stays "", and null stays null.
        return if (text.isNullOrEmpty()) text else ""
    }

}
