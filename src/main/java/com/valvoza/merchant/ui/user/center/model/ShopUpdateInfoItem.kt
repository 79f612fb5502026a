package com.valvoza.merchant.ui.user.center.model

/** One edited field of the shop owner's info: [type] is one of UserShopInfoActivity's TYPE_ codes. */
data class ShopUpdateInfoItem(val type: Int, val value: String)
