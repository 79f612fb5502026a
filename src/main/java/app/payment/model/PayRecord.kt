/*
 * Plain holder for one payment record row, as read by RecordAdapter.
 */
package app.payment.model

class PayRecord {
    var type: String = ""
    var amount: Double = 0.0
    var time: String = ""
    var name: String = ""
}
