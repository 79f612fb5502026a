/*
 * Groups an income summary, a flag and a detail breakdown; both nested objects are created eagerly
 * with zeroed amounts, so they start non-null.
 */
package app.payment.model

class IncomeStats {
    var summary: IncomeSummary = IncomeSummary()
    var flag: Boolean = false
    var detail: IncomeDetail = IncomeDetail()

    class IncomeSummary {
        var amount: Double = 0.0
        var rate: Double = 0.0
    }

    class IncomeDetail {
        var paid: Double = 0.0
        var due: Double = 0.0
        var refund: Double = 0.0
        var balance: Double = 0.0
    }
}
