package com.valvoza.merchant.ui.user.center.dialog

/** A shop card of [ShopInfoDialog]: name, logo and appId. */
class ShopInfo {
    var name = ""
    var logo = ""
    var appId = ""
}
