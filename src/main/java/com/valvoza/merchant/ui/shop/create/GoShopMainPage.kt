/*
 * An empty no-argument callback object: calling it does nothing.
 */
package com.valvoza.merchant.ui.shop.create

object GoShopMainPage : () -> Unit {
    override fun invoke() {
        // 空回调
    }
}
