package com.valvoza.student.ui.shopmain.controller

import com.valvoza.merchant.sdk.core.service.shop.ShopApi

/** The shop asks its user [cUserId] to prove the account with WeChat when the user may not visit it as is. */
suspend fun ShopApi.isCheckRequired(appId: String, cUserId: String): Boolean = !checkVisitRights(appId, cUserId)

/** Whether the WeChat account [weChatId] belongs to the shop user [cUserId] of shop [appId]. */
suspend fun ShopApi.verifyWeChatPermission(appId: String, cUserId: String, weChatId: String?): Boolean =
    !weChatId.isNullOrBlank() && fetchCheckoutAccount(appId, null, weChatId)?.cUserIds?.unionIdInfo?.cUserId == cUserId
