/*
 * Wraps a shop list that starts empty and is filled in place.
 */
package com.valvoza.merchant.ui.user.center.model

import java.io.Serializable

class MergeShopBeanInfo : Serializable {
    val shops = ArrayList<SingeShopItem>()
}
