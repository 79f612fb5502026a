package com.valvoza.student.ui.discover.utils

import com.valvoza.base.net.cache.RxCache
import com.valvoza.student.ui.discover.model.DiscoverItem
import org.json.JSONObject

/** The last cards loaded per tab and user, keyed by that JSON. */
object DiscoverCacheUtils {
    fun putCacheList(params: JSONObject, items: List<DiscoverItem.DiscoverShopItem>) {
        RxCache.save(params.toString(), items)
    }

    fun getCacheList(params: JSONObject): List<DiscoverItem.DiscoverShopItem> =
        RxCache.load(params.toString(), Array<DiscoverItem.DiscoverShopItem>::class.java)?.toList() ?: emptyList()
}
