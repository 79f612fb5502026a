/*
 * Serializable, so it can travel in an Intent extra or Bundle; every field is a String that starts
 * empty, including price and count.
 */
package com.valvoza.merchant.ui.order

import java.io.Serializable

/**
 * The express details handed to the shipment screen.
 */
class ShipmentItem : Serializable {
    var orderId: String = ""
    var consignee: String = ""
    var phone: String = ""
    var address: String = ""
    var remarks: String = ""
    var status: String = ""
    var expressCompany: String = ""
    var expressNo: String = ""
    var resourceTypeName: String = ""
    var imgUrl: String = ""
    var title: String = ""
    var price: String = ""
    var count: String = ""
}
