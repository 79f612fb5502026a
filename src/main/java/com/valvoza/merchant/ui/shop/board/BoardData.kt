package com.valvoza.merchant.ui.shop.board

import com.valvoza.merchant.ui.shop.model.ShopFuntionItem

/** What the data board shows, with the answer's code and message. */
class BoardData {
    var code: Int = -1
    var msg: String = ""
    var shopName: String = ""
    var shopType: String = ""
    var todayAmount: String = ""
    var orderCount: String = ""
    var visitCount: String = ""
    var functionItems: List<ShopFuntionItem> = emptyList()
}
