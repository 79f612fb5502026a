/*
 * Plain holder for one pay item's name, numeric type, value and remark.
 */
package app.payment.model

class PayItem {
    var name: String = ""
    var type: Int = 0
    var value: String = ""
    var remark: String = ""
}
