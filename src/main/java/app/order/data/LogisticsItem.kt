/*
 * Mutable logistics entry holder; every field starts empty or zero.
 */
package app.order.data

class LogisticsItem {
    var index = 0
    var title: String = ""
    var status = 0
    var desc: String = ""
}
