/*
 * Mutable order record whose text fields start empty and whose numeric fields start at -1.
 */
package app.download.model

class KnowOrderInfo {
    var orderNo: String = ""
    var productName: String = ""
    var quantity: Int = -1
    var amount: Int = -1
    var status: String = ""
    var createTime: Int = -1
    var payTime: Int = -1
}
