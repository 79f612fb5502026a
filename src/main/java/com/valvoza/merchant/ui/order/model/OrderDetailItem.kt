/*
 * Holds an order's detail as plain mutable fields: a PackageDetail with its goods and images, and
 * a Shipper. Both parts are created with the holder and are vals, so they are never null.
 */
package com.valvoza.merchant.ui.order.model

class OrderDetailItem {

    class Shipper {
        var phone: String = ""
        var code: Int = 0
        var zipcode: String = ""
        var count: Int = 0
    }

    class GoodsItem {
        var name: String = ""
        var price: Double = 0.0
    }

    class PackageDetail {
        var orderNo: String = ""
        var title: String = ""
        var receiverName: String = ""
        var sendTime: String = ""
        var receiverPhone: String = ""
        var weight: Double = 0.0
        var sort: Int = 0
        var freight: Double = 0.0
        var finishTime: String = ""
        var logo: String = ""
        var description: String = ""
        var street: String = ""
        var invoice: String = ""
        var district: String = ""
        var shopName: String = ""
        var pickupCode: String = ""
        var brand: String = ""
        var logisticsType: Int = 0
        var statusText: String = ""
        var count: Int = 0
        /**
         * Unlike the other Strings, memo and priceText start non-empty, as "--" and "0.00".
         */
        var memo: String = "--"
        var timeout: Int = 0
        var flag: Int = 0
        var deliveryTime: String = ""
        var expressNo: String = ""
        var trackingNo: String = ""
        var address: String = ""
        var serviceType: String = ""
        var postCode: String = ""
        var courierCode: String = ""
        var courierName: String = ""
        var quantity: Int = 0
        var amount: Double = 0.0
        var city: String = ""
        var remark: String = ""
        var creator: String = ""
        var priceText: String = "0.00"
        var marketingActivity: String = ""
        var distributionInfo: String = ""
        /**
         * Both lists are vals: the references never change, but their contents can be filled or
         * cleared in place.
         */
        val images: ArrayList<String> = arrayListOf()
        val goods: ArrayList<GoodsItem> = arrayListOf()
    }

    val detail = PackageDetail()
    val shipper = Shipper()
}
