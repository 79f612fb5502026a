/*
 * Holds mutable order figures as Doubles, identifying text, and a list of nested OrderLine rows.
 * Nothing here computes or cross-checks the totals.
 */
package app.checkout.model

class OrderSummary {
    var amount: Double = 0.0
    var count: Int = 0
    var discount: Double = 0.0
    var tax: Double = 0.0
    var total: Double = 0.0
    var code: String = ""
    var name: String = ""
    var currency: String = ""
    /**
     * Each summary gets its own empty list, so instances share no lines unless this is reassigned.
     */
    var lines: ArrayList<OrderLine> = arrayListOf()

    class OrderLine {
        var quantity: Int = 0
        var unitPrice: Double = 0.0
        var lineTotal: Double = 0.0
        var lineDiscount: Double = 0.0
        var sku: String = ""
        var unit: String = ""
        var label: String = ""
    }
}
