/*
 * Bundles a record header, income stats and an order list; every nested object and the list start
 * as empty defaults.
 */
package app.payment.model

class PayCenterData {
    var header: RecordHeader = RecordHeader()
    var stats: IncomeStats = IncomeStats()
    var records: ArrayList<PayOrderInfo> = ArrayList()

    class RecordHeader {
        var name: String = ""
        var code: String = ""
        var startDate: String = ""
        var endDate: String = ""
        var remark: String = ""
        var page: Int = 0
        var finished: Boolean = false
    }
}
