/*
 * Describes one order with a status, counts, an Int amount summary and a detail block; the nested
 * objects are created eagerly, so they start non-null.
 */
package app.payment.model

class PayOrderInfo {
    var status: Int = 0

    var count: Int = 0
    var total: Int = 0
    var summary: OrderSummary = OrderSummary()
    var info: OrderDetail = OrderDetail()

    /**
     * These breakdown amounts are whole numbers, unlike the Double amounts in the other models.
     */
    class OrderSummary {
        var principal: Int = 0
        var interest: Int = 0
        var penalty: Int = 0
        var fine: Int = 0
    }

    class OrderDetail {
        var level:Int = 0
        var code: String = ""
        var label: String = ""
        var note: String = ""
        var rank:Int = 0
        var source:String = ""
        var weight:Int = 0
        var quantity:Int = 0
        var total:Int = 0
        var unit:String = ""
    }
}
