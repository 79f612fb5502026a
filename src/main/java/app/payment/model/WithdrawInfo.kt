/*
 * Holds a withdrawal's amount, status, fee and total, plus card details in an eagerly created
 * WithdrawDetail.
 */
package app.payment.model

class WithdrawInfo {
    var amount: Double = 0.0
    var status = 0
    var info = WithdrawDetail()
    var fee = 0.0
    var total = 0.0

    class WithdrawDetail {
        var bankName = ""
        var cardNo = ""
        var holder = ""
        var remark = ""
    }
}
