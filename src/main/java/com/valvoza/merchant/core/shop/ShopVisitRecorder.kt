package com.valvoza.merchant.core.shop

import com.tencent.mmkv.MMKV

/** The shops a user opened: the last visit's time per shop and user. */
object ShopVisitRecorder {
    fun record(appId: String, cUserId: String?) {
        MMKV.defaultMMKV().encode("shop_visit_${appId}_${cUserId.orEmpty()}", System.currentTimeMillis())
    }
}
