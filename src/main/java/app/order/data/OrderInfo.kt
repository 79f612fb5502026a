/*
 * Plain mutable holder for a parsed order and its sub-items, with defaults so that only remark and
 * label start as null.
 */
package app.order.data

/**
 * @desc 接口解析数据
 */
class OrderInfo {
    //订单id
    var orderId: String = ""
    var orderName: String = ""
    var count: Int = 0
    var total: Int = 0
    var items: List<OrderItem> = ArrayList()

    class OrderItem {
        var title: String = ""
        var description: String = ""
        var amount: Int = 0
        var remark: String? = null
        var label: String? = null
    }
}
