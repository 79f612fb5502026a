/*
 * Holds four mutable text fields for one item, each defaulting to an empty string.
 */
package app.checkout.model

class ItemInfo {
    var title: String = ""
    var subtitle: String = ""
    var price: String = ""
    var icon: String = ""
}
