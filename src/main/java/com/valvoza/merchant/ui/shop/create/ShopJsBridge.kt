package com.valvoza.merchant.ui.shop.create

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface

/** The landing page's script bridge: its create button opens the shop creation screen. */
class ShopJsBridge(private val activity: Activity?) {
    @JavascriptInterface
    fun openCreateActivity() {
        activity?.run { startActivity(Intent(this, ShopCreateActivity::class.java)) }
    }
}
