package com.valvoza.student

/** The shop page's flags per shop and user (key: shop id + user id). */
object ShopPreferences {
    /** The shop is in silent mode for this user: the mini player then sits above the page's own bottom bar. */
    fun isSilent(key: String): Boolean = StudentPreferences.getBoolean("silent_$key")
}
