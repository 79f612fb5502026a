package com.valvoza.merchant.ui.shop

/** The shop module's bus event codes. */
object ShopEvents {
    /** Posted when the shop's data changed (after a purchase, PaySuccessActivity posts it before 4082). */
    fun refreshEventCode() = 4084

    /** Closes the empty-shop page: the same event the shop creation steps post when a shop is made. */
    val finishCode: Int get() = app.shop.create.ActivityIds.shopInfoHash
}
