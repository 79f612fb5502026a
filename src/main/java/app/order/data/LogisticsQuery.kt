/*
 * Mutable query parameters; strings start empty and numbers at zero, so an unset field looks the
 * same as an explicit zero.
 */
package app.order.data

class LogisticsQuery {
    var ticket: String = ""
    var source: String = ""
    var pageNo: Int = 0
    var pageSize: Int = 0
    var orderNo: String = ""
    var startTime: String = ""
    var endTime: String = ""
    var keyword: String = ""
    var sign: String = ""
    var region: String = ""
    var channel: String = ""
    var threshold: Double = 0.0
}
