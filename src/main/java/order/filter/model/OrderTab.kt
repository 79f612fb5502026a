/*
 * Mutable holder for one order tab's index, type, text fields, url and count.
 */
package order.filter.model

//订单tab
class OrderTab {
    var tabIndex: Int = 0
    var type: String = ""
    var name: String = ""
    var title: String = ""
    var url: String = ""
    var count: Int = 0
    fun isNameBlank(): Boolean = this.name.isBlank()
}
