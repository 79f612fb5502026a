/*
 * Tracks in memory which shop (app id) and consumer user id the session is on, and persists only
 * the last app id across restarts. updateShopStatus is the one path that replaces
 * currentShopStatus. updateDefaultShop and updateCurrentShop build shop info and go through it.
 * resetShop clears both the in-memory status and the stored id. All current* getters derive from
 * currentShopStatus, so they are null together when no shop is set. isShopStatusChanged compares
 * an incoming app id and user id pair against that state.
 */
package com.valvoza.merchant.core.account.shop

import android.os.Parcelable
import androidx.annotation.Keep
import com.valvoza.app.core.account.consumer.H5AccountManager
import com.valvoza.app.core.account.consumer.device.LoginDeviceLimitManager
import com.valvoza.app.sdk.authentication.AuthenticationManager
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.app.ui.common.api.service.AuthResult
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.exception.ErrorToaster
import app.ext2.MmkvPropertyDelegate as PersistentValue
import app.text.strings.nullIfBlank
import com.valvoza.merchant.core.R
import com.valvoza.merchant.sdk.core.service.net.NetHelper
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 管理用户的店铺信息，如当前店铺是哪个，cUserId 是哪个
 */
object UserShopManager {

    /**
     * Stored through the persistent delegate under a fixed key. It is written only by
     * updateShopStatus and resetShop, never by updateShopInfo.
     */
    private var lastAppId: String by PersistentValue("account.lastAppId", "", String::class.java)

    var currentShopStatus: ShopStatus? = null

    val currentAppId get() = currentShopStatus?.appId

    val currentCUserId get() = currentShopStatus?.cUserId

    val currentShopName: String? get() = currentShopStatus?.shopInfo?.shopName

    val lastAppId2: String get() = lastAppId

    inline val currentCUserIdOrEmpty get() = currentCUserId.orEmpty()

    inline val currentAppIdOrEmpty get() = currentAppId.orEmpty()

    val currentShopInfo get() = currentShopStatus?.shopInfo

    fun getCurrentShop() = currentShopInfo

    /**
     * Returns the app id, or an empty string when no shop is current.
     */
    fun getShopId(): String = currentAppIdOrEmpty

    fun getAppId(): String? = currentAppId

    fun getCUserId(): String? = currentCUserId

    fun updateDefaultShop(shopName: String, shopId: String, shopLogoUrl: String, userId: String = "") {
        // The same userId becomes both the status cUserId and the shop info's userId.
        updateShopStatus(shopId, userId, UserDefaultShopSelInfo(shopId, shopName, shopLogoUrl, userId = userId))
    }

    fun resetShop() {
        currentShopStatus = null
        saveLastAppId("")
    }

    // 没有店铺 logo 时返回默认图片资源
    fun getShopLogoOrDefault(): Any {
        // The return type is Any because the result is either a URL String or a drawable resource
        // Int. A blank URL counts as missing.
        return currentShopStatus?.shopInfo?.shopLogoUrl.nullIfBlank() ?: R.drawable.default_shop_logo
    }

    private fun saveLastAppId(appId: String) {
        lastAppId = appId
    }

    private fun startLoginDeviceLimitTask(userId: String) {
        GlobalScope.launch {
            // 先更新 H5token，再去轮询
            runCatching {
                H5AccountManager.refreshH5Token(userId)
                LoginDeviceLimitManager.stopPolling()
                LoginDeviceLimitManager.startPolling()
            }.onFailure {
                Logger.error(it)
            }
        }
    }

    private fun enforceDeviceLimit() {
        LoginDeviceLimitManager.stopPolling()
    }

    // 检查店铺状态
    fun checkShopStatus() {
        // Does nothing when no shop is current. Exceptions from the fetch are caught by
        // runCatching and not logged.
        GlobalScope.launch(Dispatchers.Main) {
            // 获取店铺状态
            runCatching {
                currentShopStatus?.let { shopStatus ->
                    LearnCenterApi.fetchShopInfo(shopStatus.appId, shopStatus.cUserId)
                }
            }
        }
    }

    /**
     * For example, with current ("A1", "u1") and a qualified shop, ("a1", null, strict = true)
     * returns false, while ("a1", null, strict = false) returns true because null != "u1".
     */
    fun isShopStatusChanged(
        appId: String,
        cUserId: String?,
        strictCUserId: Boolean,
        emptyCUserIdChanged: Boolean = false,
    ): Boolean {
        // 检查是否和当前登录的一致，如果一致就直接跳过
        Logger.debug("check isShopStatusChanged. appId=$appId, cUserId=$cUserId; current: $currentAppId-$currentCUserId")
        // Any missing or unqualified current state counts as a change. An empty session therefore
        // always reports changed.
        if (!appId.equals(currentAppId, true)) return true
        if (currentCUserId.isNullOrBlank()) return true
        val shopInfo = currentShopStatus?.shopInfo ?: return true
        if (!shopInfo.isQualified) return true
        if (strictCUserId) {
            if (cUserId.isNullOrBlank()) {
                // 传入的 cUserId 是空，判断当前账户体系是否发生变化
                // 如果是，说明变化了，否则，认为没变化
                if (emptyCUserIdChanged) return true
            } else if (cUserId != currentCUserId) return true
        } else if (cUserId != currentCUserId) return true
        return false
    }

    /**
     * Logs any exception thrown while stopping polling instead of propagating it, and returns the
     * Result.
     */
    fun enforceDeviceLimitSafely() = runCatching {
        enforceDeviceLimit()
    }.onFailure { Logger.error(it) }

    suspend fun updateCurrentShop(authResult: AuthResult, updateShopInfo: Boolean = true) {
        if (!updateShopInfo) {
            // Skips the network call, so the stored shop info carries only the app id.
            updateShopStatus(authResult.appId, authResult.cUserId, UserDefaultShopSelInfo(authResult.appId, fromShopSelection =  false))
            return
        }
        // A null fetch result falls to the elvis branch, which shows a toast.
        val shopInfo = LearnCenterApi.fetchShopInfo(authResult.appId, authResult.cUserId)
            ?: ErrorToaster.show("无法获取店铺信息")
        val defaultShop = UserDefaultShopSelInfo(
            appId = shopInfo.appId,
            shopName = shopInfo.shopName,
            shopLogoUrl = shopInfo.shopLogoUrl,
            shopLevel = shopInfo.stats?.level,
            shopScore = shopInfo.stats?.score,
            shopLevelActNo = shopInfo.badge?.badgeLevel,
            shopLevelActVisible = shopInfo.badge?.badgeEnabled
        )
        // The status uses the appId from authResult, while the shop info uses the appId from the
        // fetch.
        updateShopStatus(authResult.appId, authResult.cUserId, defaultShop)
    }

    fun updateShopInfo(
        shopId: String,
        shopName: String,
        shopLogoUrl: String,
        shopLevel: Int? = 0,
        shopScore: Int? = 0,
        shopLevelActNo: Int? = 0,
        shopLevelActVisible: Boolean? = false
    ) {
        // Updates only the current shop, matched case-insensitively, so it is a no-op when no
        // status exists. It swaps shopInfo in place without changing cUserId, NetHelper or the
        // stored id.
        if (!shopId.equals(currentAppId, true)) {
            return
        }
        currentShopStatus?.shopInfo = UserDefaultShopSelInfo(
            appId = shopId,
            shopName = shopName,
            shopLogoUrl = shopLogoUrl,
            shopLevel = shopLevel,
            shopScore = shopScore,
            shopLevelActNo = shopLevelActNo,
            shopLevelActVisible = shopLevelActVisible
        )
    }

    fun updateShopStatus(appId: String, cUserId: String, shopInfo: UserDefaultShopSelInfo) {
        // 判断是否和当前 ShopStatus 一样，一样就跳过后续的数据更新
        if (appId.equals(currentAppId, true)) {
            if (cUserId == currentCUserId) {
                AuthenticationManager.addCount(appId)
                return
            }
        }

        // 更新数据
        currentShopStatus = ShopStatus(appId, cUserId, shopInfo)

        // The network layer receives the new user id before the app id is persisted.
        NetHelper.updateUserId(cUserId)
        saveLastAppId(appId)

        AuthenticationManager.addCount(appId)
    }

    @Keep
    @Parcelize
    data class ShopStatus(val appId: String, val cUserId: String, var shopInfo: UserDefaultShopSelInfo) : Parcelable
}
