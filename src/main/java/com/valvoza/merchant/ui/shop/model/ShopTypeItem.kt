/*
 * A named group of selectable entries, each with a title, a URL and a checked flag.
 */
package com.valvoza.merchant.ui.shop.model

class ShopTypeItem {
    var groupName = ""
    val groupItems = arrayListOf<ShopGroupItem>()

    class ShopGroupItem {
        var itemTitle = ""
        var itemUrl = ""
        var isChecked = false
    }
}
