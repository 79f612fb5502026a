package com.valvoza.student

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson

/** A flag per shop and user (key: shop id + user id), kept in the preferences as a [ShortCutList]. */
object ShopFlagStore {
    private const val KEY = "shop_shortcut_flags"

    fun put(key: String, value: Boolean) {
        val sp = SPUtils.getInstance()
        val list = Gson().fromJson(sp.getString(KEY), ShortCutList::class.java) ?: ShortCutList()
        list.shopList[key] = value
        sp.put(KEY, Gson().toJson(list))
    }
}
