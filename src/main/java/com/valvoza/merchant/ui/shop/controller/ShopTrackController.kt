package com.valvoza.merchant.ui.shop.controller

import app.analytics.trackClickButton
import me.drakeet.multitype.MultiTypeAdapter

/** Reports taps on the shop's function grid. */
object ShopTrackController {
    fun reportClick(style: Int, adapter: MultiTypeAdapter?) {
        adapter?.trackClickButton("page_button" to "function", "function_style" to style)
    }
}
