package com.valvoza.merchant.ui.user.center.compliance

import com.blankj.utilcode.util.SPUtils

/** Set once the cache has been cleared, until a later measure finds a cache again. */
object CacheFlagStore {
    private const val KEY = "uci_cache_cleared"

    fun isFlagSet() = SPUtils.getInstance().getBoolean(KEY, false)

    fun setFlag(flag: Boolean) = SPUtils.getInstance().put(KEY, flag)
}
