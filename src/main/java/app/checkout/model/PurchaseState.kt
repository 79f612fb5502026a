/*
 * Holds mutable purchase screen texts, an enabled flag starting true, and selectedIndex starting
 * at -1.
 */
package app.checkout.model

class PurchaseState {
    var title: String = ""
    var subtitle: String = ""
    var buttonText: String = ""
    var selectedIndex: Int = -1
    var enabled: Boolean = true
}
