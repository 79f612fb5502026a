/*
 * Mutable, serializable state for one function entry; by default it is visible, enabled, unpinned,
 * unselected, with count zero.
 */
package com.valvoza.merchant.ui.shop.model

import java.io.Serializable

class ShopFuntionItem : Serializable {
    var style = 1
    var name = ""
    var visible = true
    var enabled = true
    var isPinned = false
    var isSelected = false
    var count = 0
    var label = ""
}
