/*
 * Serializable shop record whose five text fields default to empty strings, so none is null.
 */
package com.valvoza.merchant.ui.user.center.model

import java.io.Serializable

class ShopItem : Serializable {
    var name: String = ""
    var logo: String = ""
    var description: String = ""
    var address: String = ""
    var contact: String = ""
}
