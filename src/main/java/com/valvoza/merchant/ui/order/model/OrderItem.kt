/*
 * Plain order row with non-null defaults; OrderActivityOrderBinder shows channel, source,
 * startTime, keyword and threshold.
 */
package com.valvoza.merchant.ui.order.model

class OrderItem {
    var ticket: String = ""
    var orderNo: String = ""
    var source: String = ""
    var keyword: String = ""
    var startTime: String = ""
    var pageNo: Int = 0
    var endTime: String = ""
    var channel: String = ""
    var pageSize: Int = 0
    var threshold: Double = 0.0
    var region: String = ""
    var sign: String = ""
}
