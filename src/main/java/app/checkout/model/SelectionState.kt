/*
 * Pairs a selected flag with an index, starting at false and -1.
 */
package app.checkout.model

class SelectionState {
    var selected: Boolean = false
    var index: Int = -1
}
