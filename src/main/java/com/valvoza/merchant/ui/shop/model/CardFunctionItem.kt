/*
 * A serializable, titled group of function items that starts empty.
 */
package com.valvoza.merchant.ui.shop.model

import java.io.Serializable

class CardFunctionItem : Serializable {
    var title = ""
    var items = arrayListOf<ShopFuntionItem>()
}
