/*
 * Handles a deep link intent whose "shopInfo" extra holds a JSON shop description: the string is
 * normalized, parsed into ShortCutShopInfo with Gson, and handed to jumpToShop, which passes it to
 * the common router and suspends until the router reports a result. A missing value, a parse
 * failure or a thrown error yields false.
 */
package com.valvoza.app.ui.flow.deeplink

import android.content.Context
import android.content.Intent
import com.google.gson.reflect.TypeToken
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.DeepLinkHandler
import com.valvoza.base.log.Logger
import app.json.buildGson
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.merchant.core.account.shop.ShortCutShopInfo
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ShortcutDeepLink : DeepLinkHandler {
    override suspend fun handleDeepLink(context: Context?, intent: Intent): Boolean {
        return try {
            // If normalize yields null, handling stops with false before any parsing.
            val shopInfo =
                StringUtils.normalize(intent.getStringExtra("shopInfo")) ?: return false

            val gson = buildGson(enableSerializeNulls = true)
            // Parse errors are logged and turned into null, and a null parse result also returns
            // false.
            val model = kotlin.runCatching {
                gson.fromJson<ShortCutShopInfo>(
                    shopInfo,
                    object : TypeToken<ShortCutShopInfo>() {}.type
                )
            }.onFailure {
                Logger.error(it)
            }.getOrNull() ?: return false

            jumpToShop(model)
        } catch (error: Throwable) {
            Logger.error(error)
            false
        }
    }

    private suspend fun jumpToShop(model: ShortCutShopInfo): Boolean =
        suspendCancellableCoroutine { continuation ->
            val router = CommonUIApi.router
            // Without a router the coroutine resumes at once with false.
            if (router == null) {
                continuation.resume(false)
                return@suspendCancellableCoroutine
            }

            // The caller stays suspended until onResult fires.
            router.jumpToShop(
                activity = null,
                shopInfo = ShopMiddleItemInfo(
                    appId = model.shopId,
                    isShowApp = true,
                    shopName = model.shopName,
                    shopLogoUrl = model.shopLogoUrl,
                    unionId = model.unionId,
                    phone = model.phone,
                ),
                selectedCUserId = model.userId,
                onResult = { result ->
                    continuation.resume(result)
                }
            )
        }
}
