/*
 * Holds a bill total and its detail rows; items starts as an empty list and total as zero.
 */
package app.payment.model

class BillDetails {
    var total: Int = 0

    var items: ArrayList<BillDetailItem> = ArrayList()

    class BillDetailItem {
        var amount: Double = 0.0
        var type: String = ""
        var description: String = ""
        var time: String = ""
        var sign: Int = 1 // 0 显示 +，其他显示 -
    }
}
