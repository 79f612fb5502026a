/*
 * Mutable options where count starts at 1 and enabled starts true.
 */
package app.shop.create.form

class ShopOptions {

    var count: Int = 1
    var label: String = ""
    var isEnabled: Boolean = true

}
