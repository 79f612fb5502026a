package com.valvoza.student.ui.video.model

import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.student.ui.video.api.model.ResourceInfo

/** The page's resource with the ids a caller may leave out (one opened by id alone): the current shop's app id, which is also its shop id, and its user. */
fun normalizeResourceInfo(info: ResourceInfo): ResourceInfo {
    val appId = info.appId ?: UserShopManager.currentAppId
    return info.copy(appId = appId, shopId = info.shopId ?: appId, cUserId = info.cUserId ?: UserShopManager.currentCUserId)
}
