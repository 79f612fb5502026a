package com.valvoza.merchant.core.shop

import com.blankj.utilcode.util.SPUtils

/** The shop user last used in each shop, kept across starts. */
object ShopCache {
    fun save(appId: String, cUserId: String) = SPUtils.getInstance("shop_cache").put(appId, cUserId)
}
