package com.valvoza.student.ui.discover.utils

import com.valvoza.student.ui.discover.model.DiscoverItem
import org.json.JSONObject

object DiscoverItemUtils {
    /** Tags each card with [extra] (its tab and user) and keeps the list as that tab's cache. */
    fun bindExtraInfo(items: List<DiscoverItem.DiscoverShopItem>?, extra: JSONObject) {
        items?.forEach { it.extraInfo = extra.toString() }
        if (!items.isNullOrEmpty()) DiscoverCacheUtils.putCacheList(extra, items)
    }
}
