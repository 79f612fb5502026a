package com.valvoza.merchant.ui.payment.center.model

/** One WeChat merchant account of the payment centre; amounts in cents. */
class ServiceItemModel {
    var info = Info()
    var summary = Summary()

    class Info {
        var accountName = ""
        var merchantId = ""
        var accountType = 0
        var subAccountType = 0
        var withdrawStatus = 0
    }

    class Summary {
        var available = 0.0
        var total = 0.0
        var waiting = 0.0
        var frozen = 0.0
    }
}
